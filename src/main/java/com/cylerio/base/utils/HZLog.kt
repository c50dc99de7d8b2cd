package com.cylerio.base.utils

interface HZLog {
    /**
     * The tag comes from the runtime class, so each implementing class logs under its own name.
     */
    val loggerTag: String get() = Logging.getTag(javaClass)

    /**
     * Logs the message as an error under loggerTag, only in debuggable builds and when the tag is
     * loggable at ERROR level.
     */
    fun logE(message: Any?) {
        if (AppUtils.debuggable) {
            val tag = loggerTag
            if (android.util.Log.isLoggable(tag, android.util.Log.ERROR)) {
                android.util.Log.e(tag, message.toString())
            }
        }
    }
}
