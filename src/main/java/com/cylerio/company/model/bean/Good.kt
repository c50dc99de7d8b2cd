/*
 * Holds one goods entry; Gson maps its snake_case JSON keys onto these camelCase properties.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class Good(
    @SerializedName("goods_id")
    var goodsId: String = "",
    @SerializedName("amount")
    var amount: String = "",
    @SerializedName("activity_amount")
    var activityAmount: String = "",
    @SerializedName("type")
    var type: Int = 0
)
