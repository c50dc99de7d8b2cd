/*
 * Holds one advert fee record as Gson reads it from JSON, with each snake_case key mapped onto a
 * camelCase field.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field is a String that starts empty, so amount and unit_num are not parsed as numbers
 * here.
 */
data class AdvertFeeRecord(
        @SerializedName("add_time")
        var addTime: String = "",
        @SerializedName("amount")
        var amount: String = "",
        @SerializedName("order_no")
        var orderNo: String = "",
        @SerializedName("status")
        var status: String = "",
        @SerializedName("unit_type")
        var unitType: String = "",
        @SerializedName("unit_num")
        var unitNum: String = ""
)
