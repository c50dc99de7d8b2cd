package com.cylerio.company.model.bean

/**
 * @Description 应付信息模型
 */
data class MoneyPay(
    var id: String = "",// 设计款列表ID
    var amount: String = "",// 金额
    var pay_date: String = "",// 时间
    var status: String = ""// 状态
)
