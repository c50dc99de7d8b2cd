package com.cylerio.company.model.bean

import java.io.Serializable

/**
 * 设计-抢单状态查询结果
 */
data class GrabOrderResultData(
    var grab_result: Int = 0,
    var top_img: String = "",
    var order_info: OrderInfoData,
    var grab_tips: String = "",
    var shops: List<ShopsData>
) : Serializable
