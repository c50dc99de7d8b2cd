package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 抢单数量设置列表
 */
data class AcceptOrderNumSetting(@SerializedName("type")
                            val type: String = "",
                            @SerializedName("date")
                            val date: String = "",
                            @SerializedName("status")
                            val status: String = "",
                            @SerializedName("able_set")
                            val ableSet: String = "",
                            @SerializedName("pay_end_time")
                            val payEndTime: String = "",
                            @SerializedName("adjust_tips")
                            val adjustTips: String = "",
                            @SerializedName("no_setting_tips")
                            val noSettingTips: String = "",
                            @SerializedName("adjust_type")
                            val adjustType: Int = 0,
                            @SerializedName("accept_month_num")
                            val acceptMonthNum: String = "")
