/*
 * Supplies base report parameters and builds the upload call for serialized data.
 */
package com.cylerio.networklib.push

import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.push.entity.BaseReport
import retrofit2.Call

interface IReport {
    fun createBasicParam(): BaseReport

    fun getCall(data: String): Call<BaseResult>
}
