/*
 * Holds a Gson-parsed order allotment payload: a list of items plus the deal shop's name, amount,
 * tips and id.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor and any key missing from
 * the JSON keeps its default.
 */
data class OrderAllotData(@SerializedName("list")
                        var list: List<OrderAllotDataItem> = emptyList(),
                          @SerializedName("deal_shop_name")
                        var dealShopName: String = "",
                          @SerializedName("deal_amount")
                        var dealAmount: String = "",
                          @SerializedName("encourage_tips")
                        var encourageTips: String = "",
                          @SerializedName("deal_shop_id")
                        var dealShopId: Int = 0)
