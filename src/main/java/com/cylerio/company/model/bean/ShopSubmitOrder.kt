/*
 * Carries an order ID and unline code, mapped by Gson from snake_case JSON keys.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class ShopSubmitOrder(
        // 订单编号
        @SerializedName("order_id")
        var orderId: String = "",
        @SerializedName("unline_code")
        var unlineCode: String = ""
)
