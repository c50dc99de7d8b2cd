/*
 * Holds one goods entry whose amounts are kept as strings, with a nested MoneyTargetData that
 * defaults to a fresh instance.
 */
package com.cylerio.company.model.bean

/**
 * Generated copy() is shallow, so a copy shares the same moneyTarget_data object.
 */
data class MoneyGood(
        var goods_id: String = "",
        var goods_name: String = "",
        var type: String = "",
        var type_name: String = "",
        var amount: String = "",
        var activity_amount: String = "",
        var count_amount: String = "",
        var moneyTarget_data: MoneyTargetData = MoneyTargetData()
)
