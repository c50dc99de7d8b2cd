/*
 * Callbacks for an upload: success and failure must be handled, while progress reporting is
 * optional.
 */
package com.cylerio.baselib.helper

abstract class VideoUploadListener {
    abstract fun onSuccess(url: String, funImg: String)

    open fun onProgress(progress: Long, total: Long) {

    }

    abstract fun onFailed(error: String)
}
