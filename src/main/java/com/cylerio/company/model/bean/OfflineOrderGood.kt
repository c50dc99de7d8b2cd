/*
 * Gson-mapped line of an offline order, with every amount kept as a string.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class OfflineOrderGood(
        @SerializedName("type")
        var type: String = "",
        @SerializedName("target_id")
        var targetId: String = "",
        @SerializedName("amount")
        var amount: String = "",
        @SerializedName("activity_amount")
        var activityAmount: String = "",
        @SerializedName("count_amount")
        var countAmount: String = ""
)
