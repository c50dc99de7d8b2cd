/*
 * Holds one feedback entry: its opt_reason text and its add_time string.
 */
package com.cylerio.company.model.bean

data class FeedBack (
        var opt_reason: String = "",
        var add_time: String = ""
)
