/*
 * Holds three string fields, time, time_txt and txt, each empty by default.
 */
package com.cylerio.company.model.bean

data class ShopWaitItem(
        var time: String = "",
        var time_txt: String = "",
        var txt: String = ""
)
