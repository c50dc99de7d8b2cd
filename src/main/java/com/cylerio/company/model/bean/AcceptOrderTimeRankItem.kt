package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * AcceptOrderTimeRankItem
 */
data class AcceptOrderTimeRankItem(@SerializedName(value = "avatar")
                                   var avatar: String = "",
                                   @SerializedName(value = "average")
                                   var average: String = "",
                                   @SerializedName(value = "company_name")
                                   var companyName: String = "",
                                   @SerializedName(value = "dispate_second")
                                   var dispateSecond: String = "",
                                   @SerializedName(value = "rank")
                                   var rank: Int = 0,
                                   @SerializedName(value = "shop_id")
                                   var shopId: String = "")
