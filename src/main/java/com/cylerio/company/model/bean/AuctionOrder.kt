/*
 * Maps one auction order record from JSON through Gson, with each property bound to its snake_case
 * key by SerializedName. Prices, counts and flags are kept as raw strings, so any arithmetic or
 * comparison on them needs parsing by the caller.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin gives the class a no-argument constructor, so keys
 * missing from the JSON leave empty strings or zero instead of null; type is the only numeric
 * field.
 */
data class AuctionOrder(

    @SerializedName("predict_house_time")
    var predictHouseTime: String = "",

    @SerializedName("order_id")
    var orderId: String = "",

    @SerializedName("structure_type")
    var structureType: String = "",

    @SerializedName("house_type")
    var houseType: String = "",

    @SerializedName("housing_id")
    var housingId: String = "",

    @SerializedName("area_id")
    var areaId: String = "",

    @SerializedName("housing_name")
    var housingName: String = "",

    @SerializedName("area_name")
    var areaName: String = "",

    @SerializedName("structure_name")
    var structureName: String = "",

    @SerializedName("offer_count")
    var offerCount: String = "",

    @SerializedName("offer_price")
    var offerPrice: String = "",

    @SerializedName("start_price")
    var startPrice: String = "",

    @SerializedName("type")
    var type: Int = 0,

    @SerializedName("offer_participate")
    var offerParticipate: String = "",

    @SerializedName("my_offer_price")
    var myOfferPrice: String = "",

    @SerializedName("my_over_price")
    var myOverPrice: String = "",

    @SerializedName("other_over_price")
    var otherOverPrice: String = "",

    @SerializedName("is_offer")
    var isOffer: String = "",

    @SerializedName("status")
    var status: String = ""
)
