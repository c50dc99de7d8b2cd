package com.cylerio.company.model.bean

/**
 * 抢到商家的门店信息
 */
data class GrabOrderShopData(
    var shop_id: String = "",//门店id
    var logo_img: String = ""//商家头像
)
