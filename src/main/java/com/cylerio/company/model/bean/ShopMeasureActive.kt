package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 量房奖励
 */

data class ShopMeasureActive(
        @SerializedName("measured_user_num") var measured_user_num: String,
        @SerializedName("shop_info") var shop_info: ActiveShopInfo,
        @SerializedName("measure_active") var measure_active: ActiveMeasure,
        @SerializedName("imgs") var imgs: ActiveImages,
        @SerializedName("deal_active") var deal_active: ActivePrize
)
