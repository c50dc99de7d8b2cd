package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * AcceptOrderTimeMyRank
 * 我的接单时间排名
 */
data class AcceptOrderTimeMyRank(@SerializedName(value = "avatar")
                                 var avatar: String = "",
                                 @SerializedName(value = "company_name")
                                 var companyName: String = "",
                                 @SerializedName(value = "my_average")
                                 var myAverage: String = "",
                                 @SerializedName(value = "national_average")
                                 var nationalAverage: String = "",
                                 @SerializedName(value = "rank")
                                 var rank: Int = 0,
                                 @SerializedName(value = "tips")
                                 var tips: List<String> = emptyList())
