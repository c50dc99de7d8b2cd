/*
 * Holds three deal figures as strings, each an empty string by default.
 */
package com.cylerio.company.model.bean

data class HomeBusiness(
    var deal_amount: String = "",
    var deal_order_num: String = "",
    var avg_order_amount: String = ""
)
