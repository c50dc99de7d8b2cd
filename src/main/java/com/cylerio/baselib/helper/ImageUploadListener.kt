/*
 * Callback contract for single image uploads; overriding progress reporting is optional.
 */
package com.cylerio.baselib.helper

abstract class ImageUploadListener {
    abstract fun onFailed(msg: String)

    abstract fun onSuccess(url: String)

    open fun onProgress(totalSize: Long, recvDataSize: Long) {}
}
