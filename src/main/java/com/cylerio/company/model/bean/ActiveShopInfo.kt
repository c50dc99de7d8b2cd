package com.cylerio.company.model.bean

/**
 * Bean类： 商户
 */
data class ActiveShopInfo(
        var shop_id: String = "",
        var shop_name: String = "",
        var score: String = "0",//评分
        var measure_active: String = "",
        var deal_active: String = "",
        var logo: String=""
)
