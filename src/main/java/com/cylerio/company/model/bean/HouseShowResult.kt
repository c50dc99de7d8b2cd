package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 秀家列表的一页；list defaults to empty when the JSON omits it.
 */
data class HouseShowResult(@SerializedName("total") val total: Int = 0,
                           @SerializedName("list") val list: MutableList<HouseShowBean> = mutableListOf())
