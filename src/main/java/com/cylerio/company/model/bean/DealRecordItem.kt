/*
 * Describes one balance change: the balance before and after as Long values, plus incomeType and
 * unitType codes that tell a reader which direction and which unit apply.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * This is a plain class rather than a data class, so equals and toString use identity; defaults on
 * every field give it a no-arg constructor.
 */
class DealRecordItem(
    @SerializedName("time")
    var time: String = "",//   时间 string
    @SerializedName("amount")
    var amount: Long = 0,//   操作后的余额
    @SerializedName("base_amount")
    var baseAmount: Long = 0,//   操作前的余额
    @SerializedName("order_no")
    var orderNo: String = "",//  流水号
    @SerializedName("displayName")
    var displayName: String = "",//   "订单佣金+1.00"
    @SerializedName("currentBalance")
    var currentBalance: String = "",//   这里是可用余额
    @SerializedName("incomeType")
    var incomeType: Int = 0,//   1加 2减
    @SerializedName("unitType")
    var unitType: Int = 0,//  1分 2元   无特殊情况都是元
    @SerializedName("is_free_allot")
    var isFreeAllot: Int = 0
)
