/*
 * Hook that MonitorClient uses to filter monitors and build upload calls.
 */
package com.cylerio.networklib.push

import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.push.entity.Monitor
import retrofit2.Call

interface IMonitor {

    fun isUpload(monitor: Monitor): Boolean

    fun getCall(data: String): Call<BaseResult>
}
