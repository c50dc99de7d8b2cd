/*
 * One real-time order row mapped by Gson from snake_case JSON keys; each field defaults to an
 * empty string when the object is built without that argument.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class RealTimeOrderItem(
        @SerializedName("area_name")
        val areaName: String = "",  //城区
        @SerializedName("company_name")
        val companyName: String = "",  //公司名字
        @SerializedName("decorate_type")
        val decorateType: String = "",  //装修类型
        @SerializedName("mobile")
        val mobile: String = "",    //联系电话
        @SerializedName("room_type")
        val roomType: String = "",  //房间类型
        @SerializedName("time_text")
        val timeText: String = ""   //订单时间
)
