package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 订单签约信息
 */
data class SignInfo(@SerializedName("contract_amount")
                         val contractAmount: String = "",
                         @SerializedName("contract_work_time")
                         val contractWorkTime: String = "",
                         @SerializedName("house_name")
                         val areaName: String = "",
                         @SerializedName("contract_word_end_time")
                         val contractWordEndTime: String = "",
                         @SerializedName("add_time")
                         val addTime: String = "",
                         @SerializedName("contract_foreman_id")
                         val contractForemanId: String = "",
                         @SerializedName("short_name")
                         val shortName: String = "",
                         @SerializedName("contract_imgs")
                         val contractImgs: List<String>,
                         @SerializedName("contract_imgs_count")
                         val contractImgsCount: Int,
                         @SerializedName("contract_refuse")
                         val contractRefuse: Int = 0)
