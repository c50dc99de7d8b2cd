/*
 * Holds one punishment record read by Gson from JSON, mapping its snake_case keys to Kotlin
 * properties.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a no-argument constructor exists; keys missing from the JSON
 * then keep their defaults, such as logId -1 and fine "0". Numbers like fine and stopday arrive as
 * strings.
 */
data class PunishItem(
        @SerializedName("log_id")
        var logId: Int = -1,
        @SerializedName("punish_type")
        var type: String = "",
        @SerializedName("type_text")
        var typeText: String = "",
        @SerializedName("punish_time")
        var punishTime: String = "",
        @SerializedName("order_id")
        var orderId: String = "",
        @SerializedName("shop_id")
        var shopId: String = "",
        @SerializedName("order_no")
        var orderNo: String = "",
        @SerializedName("fine")
        var fine: String = "0",
        @SerializedName("stopday")
        var stopday: String = "",
        @SerializedName("stop_start_time")
        var stopStartTime: String = "",
        @SerializedName("stop_end_time")
        var stopEndTime: String = "",
        @SerializedName("opt_reason")
        var reason: String = "",
        @SerializedName("rule_content")
        var ruleContent: String = ""
)
