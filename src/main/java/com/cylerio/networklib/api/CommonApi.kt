/*
 * Declares two ways to get the site list: asynchronously through a callback, or synchronously
 * through a nullable property whose getter declares IllegalAccessException and
 * InstantiationException.
 */
package com.cylerio.networklib.api

import com.cylerio.networklib.IModel
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback
import com.cylerio.networklib.bean.Site

interface CommonApi : IModel {
    fun getSiteList(callback: ApiCallback<in BaseObjResult<Site>>)

    @get:Throws(IllegalAccessException::class, InstantiationException::class)
    val siteList: BaseObjResult<Site>?
}
