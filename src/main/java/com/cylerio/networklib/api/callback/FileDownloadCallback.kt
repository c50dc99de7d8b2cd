/*
 * Reports download start, progress, success, and network or system errors.
 */
package com.cylerio.networklib.api.callback

interface FileDownloadCallback {
    fun onStart()
    fun onSucceed()
    fun onProcess()
    fun onNetError(msg: String)
    fun onSysError(msg: String)
}
