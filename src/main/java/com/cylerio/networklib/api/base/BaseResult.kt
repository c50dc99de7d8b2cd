/*
 * Base for responses: status fields decide success, and msg prefers a non-empty notice.
 */
package com.cylerio.networklib.api.base

import android.text.TextUtils

open class BaseResult {

    var status = -1
    var code = -1
    var notice: String? = null
    var msg: String? = null
        get() {
            if (!TextUtils.isEmpty(notice)) {
                return notice
            } else {
                // "ok" 时返回默认的无数据提示
                return if ("ok" == field) "暂无相关数据" else field
            }
        }

    /**
     * Either status 200 or code 0 means success; both start at -1.
     */
    val isSuccess: Boolean
        get() = status == 200 || code == 0
}
