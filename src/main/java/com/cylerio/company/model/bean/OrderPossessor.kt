/*
 * Gson-mapped person record keyed by shop_user_id, with name and position, plus an unannotated
 * isSelected flag defaulting to false.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class OrderPossessor(
        @SerializedName("shop_user_id")
        var shopUserId: Int = 0,
        @SerializedName("name")
        var name: String = "",
        @SerializedName("position")
        var position: String = "",
        var isSelected: Boolean = false
)
