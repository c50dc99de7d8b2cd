package com.cylerio.company.model.bean

/**
 * @Description 已付金额信息模型
 */
data class MoneyPayed(
    var name: String = "",// 阶段名称
    var amount: String = "",// 付款金额
    var pay_time: String = ""// 付款时间
)
