/*
 * Plain holder for three strings that each default to empty.
 */
package com.cylerio.company.model.bean

data class MoneyTargetData(
        var bag_id: String = "",
        var name: String = "",
        var order_num: String = ""
)
