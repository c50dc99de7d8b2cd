/*
 * Pairs a selection flag with two strings and an Int, defaulting to false, empty and zero.
 */
package com.cylerio.company.model.bean

data class FundChangeSeek(
        var isSelect: Boolean = false,
        var text: String = "",
        var time: String = "",
        var imageLv: Int = 0
)
