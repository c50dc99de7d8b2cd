/*
 * Models current- and previous-month figures plus a text string, read by Gson through the
 * SerializedName keys. The nested MonthData maps snake_case JSON keys onto its properties.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * The defaults give each month an empty MonthData, so both months are non-null when this class is
 * built in Kotlin.
 */
data class MonthOrderDescData(
        @SerializedName("cur_month") val curMonth: MonthData = MonthData(),
        @SerializedName("prev_month") val prevMonth: MonthData = MonthData(),
        @SerializedName("text") val text: String = ""
) {

    /**
     * Every numeric default is -1 or -1.0 and every string defaults to empty, so a default value
     * stays distinct from a real zero figure.
     */
    data class MonthData(
            @SerializedName("back_order") val backOrder: Int = -1,
            @SerializedName("dispate_response") val dispateResponse: Double = -1.0,
            @SerializedName("exhaust") val exhaust: Long = -1,
            @SerializedName("month") val month: String = "",
            @SerializedName("roi") val roi: Double = -1.0,
            @SerializedName("receive_num") val receiveNum: Long = -1,
            @SerializedName("shop_id") val shopId: String = "",
            @SerializedName("sign_amount") val signAmount: Long = -1,
            @SerializedName("sign_order") val signOrder: Int = -1,
            @SerializedName("sign_rate") val signRate: Double = -1.0,
            @SerializedName("contract_num") val contract_num: Int = -1,
            @SerializedName("contract_amount") val contract_amount: Int = -1,
            @SerializedName("contract_rate") val contract_rate: Double = -1.0,
            @SerializedName("month_requirement") val month_requirement: Int = -1
    )
}
