package com.cylerio.company.model.bean

/**
 * @param order_id 订单ID
 * @param housing_id 订单楼盘ID
 * @param order_no 订单号
 * @param receive_time 派单时间
 * @param name 业主姓名
 * @param housing_name 房屋名称
 * @param structure_name 房屋结构
 * @param amount 订单金额
 * @param area_id 地区ID
 * @param area_name 地区名称
 *
 */
data class OrderDispatchItem(
    var order_id: String = "",
    var housing_id: String = "",
    var order_no: String = "",
    var receive_time: String = "",
    var name: String = "",
    var housing_name: String = "",
    var structure_name: String = "",
    var amount: String = "0",
    var area_id: String = "",
    var area_name: String = ""
)
