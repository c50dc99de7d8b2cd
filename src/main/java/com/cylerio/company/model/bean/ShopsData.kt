package com.cylerio.company.model.bean

import java.io.Serializable

/**
 * 商家数据
 */
data class ShopsData(
        var shop_id: String,
        var company_name: String,
        var accept_num: Int = 0,
        var logo_img: String,
        var receive_time: String
) : Serializable
