/*
 * Gson fills these properties from a push message's extra fields, mapping each @SerializedName key
 * and nesting the data key as a JPushOrder.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so JSON keys that are absent leave an empty string or zero.
 */
data class Extras (
        @SerializedName("shop_id")
        var shopId: String = "",
        @SerializedName("hz_unique_msg_id")
        var hzUniqueMsgId: String = "",
        @SerializedName("_j_msgid")
        var jMsgid: String = "",
        @SerializedName("unique_id")
        var uniqueId: String = "",
        @SerializedName("JPUSH_KEY")
        var jPUSHKEY: String = "",
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("order_id")
        var orderId: String = "",
        @SerializedName("data")
        var data: JPushOrder = JPushOrder()
)
