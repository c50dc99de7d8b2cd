/*
 * Report payload whose time defaults to the moment of construction, truncated to whole seconds.
 */
package com.cylerio.company.model.bean

data class OpReportData(
        var action: String = "",
        var appid: String = "420",
        // seconds since the epoch
        var time: Long = System.currentTimeMillis() / 1000
)
