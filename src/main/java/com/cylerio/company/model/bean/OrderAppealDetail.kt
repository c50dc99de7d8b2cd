/*
 * Combines an appeal's status, progress, order, other companies, system check results and appeal
 * information.
 */
package com.cylerio.company.model.bean

/**
 * Only appeal_status and system_num have defaults, so every other property must be passed.
 */
data class OrderAppealDetail(
        var appeal_status: Int = 0,
        var appeal_status_name: String,
        var appeal_msg: List<OrderAppealProgress>,
        var order_info: OrderAppealOrderInfo,
        var other_company: List<OrderAppealCompany>,
        var system_num: String = "",
        var system_check: List<OrderAppealFailureItem>,
        var appeal_info: OrderAppealInfo
)
