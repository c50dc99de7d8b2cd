/*
 * Receives either the parsed data or a failure code and message.
 */
package com.cylerio.networklib.api.callback

interface ApiCallback<T> {
    fun onSucceed(data: T)

    fun onFail(code: Int, msg: String)

}
