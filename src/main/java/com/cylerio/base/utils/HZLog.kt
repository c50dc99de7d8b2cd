package com.cylerio.base.utils

interface HZLog {
    /**
     * The tag comes from the runtime class, so each implementing class logs under its own name.
     */
    val loggerTag: String get() = Logging.getTag(javaClass)
}
