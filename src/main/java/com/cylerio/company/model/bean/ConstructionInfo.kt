/*
 * Holds one construction order's details, filled by Gson from the JSON keys named in each
 * SerializedName annotation. Every field has a default, so the class gets a no-argument
 * constructor and a key missing from the JSON leaves an empty string, or zero for isComplaint.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Times are kept as plain strings, so no date parsing happens here. Property names can be renamed
 * freely, but each SerializedName key, such as contract_word_end_time, must stay exactly as the
 * JSON spells it.
 */
data class ConstructionInfo(
        @SerializedName("housing_name") var housingName: String = "",// 小区名称
        @SerializedName("address") var address: String = "",// 详细地址
        @SerializedName("name") var name: String = "",// 订单业主名字
        @SerializedName("order_status") var orderStatus: String = "",// 状态
        @SerializedName("order_add_time") var orderAddTime: String = "",// 预约时间
        @SerializedName("predict_measuring_time") var predictMeasuringTime: String = "",// 预计时间
        @SerializedName("structure_name") var structureName: String = "",// 房屋类型
        @SerializedName("room_name") var roomName: String = "",// 户型
        @SerializedName("contract_work_time") var contractWorkTime: String = "",// 计划施工时间
        @SerializedName("contract_word_end_time") var contractWordEndTime: String = "",// 计划完工时间
        @SerializedName("record_time") var recordTime: String = "",// 记录时间
        @SerializedName("contract_end_update_time") var contractEndUpdateTime: String = "",// 变更时间
        @SerializedName("order_no") var orderNo: String = "",
        @SerializedName("is_complaint") var isComplaint: Int = 0
)
