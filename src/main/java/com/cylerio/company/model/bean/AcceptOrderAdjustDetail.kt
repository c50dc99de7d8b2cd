package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 接单数量调整
 */
data class AcceptOrderAdjustDetail(@SerializedName("adjust_max_num")
                              val adjustMaxNum: Int = 0,
                              @SerializedName("adjust_min_num")
                              val adjustMinNum: Int = 0,
                              @SerializedName("adjust_min_price")
                              val adjustMinPrice: String = "",
                              @SerializedName("adjust_tips")
                              val adjustTips: String = "",
                              @SerializedName("adjust_type")
                              val adjustType: Int = 0,
                              @SerializedName("cur_month_less_amount")
                              val curMonthLessAmount: String = "",
                              @SerializedName("cur_month_less_num")
                              val curMonthLessNum: Int = 0,
                              @SerializedName("price_unit")
                              val priceUnit: String = "")
