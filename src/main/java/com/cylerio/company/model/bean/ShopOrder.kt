/*
 * Holds one shop order as read from JSON by Gson: its id, order number, amount kept as text, and a
 * list of goods whose entries may be null.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class ShopOrder(
        @SerializedName("order_id")
        var orderId: String = "",

        @SerializedName("order_no")
        var orderNo: String = "",

        @SerializedName("amount")
        var amount: String = "",

        @SerializedName("goods")
        var goods: MutableList<Good?> = mutableListOf()
)
