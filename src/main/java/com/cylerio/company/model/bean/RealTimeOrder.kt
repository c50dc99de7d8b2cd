/*
 * Gson-mapped wrapper pairing a list of real-time orders with the site name.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class RealTimeOrder(
        @SerializedName("list")
        val list: List<RealTimeOrderItem> = emptyList(),  //实时订单列表
        @SerializedName("site_name")
        val siteName: String = "" //服务站场
)
