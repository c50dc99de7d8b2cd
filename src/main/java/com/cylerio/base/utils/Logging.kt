package com.cylerio.base.utils

import android.util.Log

/**
 * Tag and log helpers behind [HZLog].
 */
object Logging {

    /**
     * The simple class name, cut to the 23 characters that Log.isLoggable accepts on older
     * Android versions.
     */
    fun getTag(clazz: Class<*>): String {
        val tag = clazz.simpleName
        // A 30-character class name keeps only its first 23 characters; shorter names pass through
        // unchanged.
        return if (tag.length <= 23) tag else tag.substring(0, 23)
    }
}

/**
 * Logs at ERROR under the host's tag when that tag is loggable at ERROR.
 */
fun HZLog.error(message: Any?) {
    if (Log.isLoggable(loggerTag, Log.ERROR)) {
        // A null message is logged as the text "null".
        Log.e(loggerTag, message?.toString() ?: "null")
    }
}

/**
 * Short form of [error].
 */
fun HZLog.e(message: Any?) = error(message)
