/*
 * Wraps a parsed remark page: a mutable OrderRemark list, tips text, and a total kept as a string.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class OrderRemarkData(
        @SerializedName("list")
        val list: MutableList<OrderRemark> = arrayListOf(),
        @SerializedName("remark_tips")
        val remarkTips: String = "",
        @SerializedName("total")
        val total: String = ""
)
