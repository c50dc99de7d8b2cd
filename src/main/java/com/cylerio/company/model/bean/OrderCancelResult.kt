/*
 * Holds a cancel response that Gson maps from snake_case keys, and both flags are integers
 * defaulting to 0.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class OrderCancelResult(
    @SerializedName("appeal_desc")
    val appealDesc: String = "",
    @SerializedName("free_order_desc")
    val freeOrderDesc: String = "",
    @SerializedName("is_allow_appeal")
    val isAllowAppeal: Int = 0,
    @SerializedName("is_free_order")
    val isFreeOrder: Int = 0
)
