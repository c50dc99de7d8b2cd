package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 极光抢单推送
 */
data class JPushOrder(
        @SerializedName("order_id")
        var orderId: String = "",

        @SerializedName("shop_id")
        var shopId: String = "",

        @SerializedName("area_id")
        var areaId: String = "",

        @SerializedName("area_name")
        var areaName: String = "",

        @SerializedName("name")
        var name: String = "",

        @SerializedName("sex")
        var sex: String = "",

        @SerializedName("date")
        var date: String = "",

        @SerializedName("remark")
        var remark: String = "",

        @SerializedName("area")
        var area: String = "",

        @SerializedName("structure_type")
        var structureType: String = "",

        @SerializedName("room_type")
        var roomType: String = "",

        @SerializedName("hall_type")
        var hallType: String = "",

        @SerializedName("house_type")
        var houseType: String = "",

        @SerializedName("is_possession")
        var isPossession: String = "",

        @SerializedName("type")
        var type: String = "",

        @SerializedName("intention_shop")
        var intentionShop: String = "",

        @SerializedName("source")
        var source: String = "",

        @SerializedName("source_type")
        var sourceType: String = ""

) {
}
