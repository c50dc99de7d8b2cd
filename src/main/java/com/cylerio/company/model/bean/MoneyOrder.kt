package com.cylerio.company.model.bean

/**
 * @Description 设计款订单详情数据模型
 */
data class MoneyOrder(
    var order_id: String = "",// 订单ID
    var order_no: String = "",// 订单编号
    var amount: String = "",// 总金额
    var pay_amount: String = "",// 已付金额合计
    var shop_user_id: String = "",// 管家ID
    var add_time: String = "",// 添加时间
    var cancel_user: String = "",// 取消人
    var cancel_reason: String = "",// 取消原因
    var cancel_time: String = "",// 取消时间
    var status: String = "",// 状态
    var shop_user_mobile: String = "",// 手机号
    var shop_user_name: String = "",// 客户
    var payed_list: List<MoneyPayed> = ArrayList(),// 已付信息数组
    var pay_list: List<MoneyPay> = ArrayList(),// 应付信息数组
    var goods: List<MoneyGood> = ArrayList()// 设计款信息数组
)
