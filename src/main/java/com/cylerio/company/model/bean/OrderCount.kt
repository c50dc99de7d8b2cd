/*
 * Pairs an integer type code with its total, both defaulting to 0.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class OrderCount(
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("total")
    var total: Int = 0
)
