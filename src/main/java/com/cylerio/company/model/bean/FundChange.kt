/*
 * Holds an Int amount, an Int status, a remark and several Long time fields; every property is
 * mutable and defaults to zero or empty.
 */
package com.cylerio.company.model.bean

data class FundChange(
        var amount: Int = 0, //资金额度申请数量
        var status: Int = 0,
        var addTime: Long = 0,
        var lastTime: Long = 0,
        var remark: String = "",
        var applyTime: Long = 0,
        var expectedTime: Long = 0,
        var payTime: Long = 0,
        var auditTime: Long = 0
)
