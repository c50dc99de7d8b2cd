/*
 * Holds one scoring rule that Gson maps from snake_case JSON keys. Every field defaults to zero or
 * an empty string.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class MarkBean(
        @SerializedName("rule_id") val ruleId: Int = 0,
        @SerializedName("service") val service: Int = 0,
        @SerializedName("sname") val sname: String = "",
        @SerializedName("unit") val unit: String = "",
        @SerializedName("num") val num: Int = 0,
        @SerializedName("score") val score: Float = 0f
)
