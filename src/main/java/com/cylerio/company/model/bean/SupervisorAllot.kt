/*
 * Describes one supervisor who can be chosen for allocation, together with a local selection flag.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * isSelect has no serialized name and starts as false; conCount is filled from the "count" key.
 */
data class SupervisorAllot(
        var isSelect: Boolean = false,
        @SerializedName("name")
        var name: String = "",
        @SerializedName("shop_user_id")
        var shopUserId: Int = 0,
        @SerializedName("position")
        var position: String = "",
        @SerializedName("count")
        var conCount: Int = 0
) {
}
