/*
 * Holds a contract's four money totals as text; numbers in the JSON, such as 7000, are read into
 * these strings.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a key missing from the response stays "" rather than null.
 */
data class ContractData(

    /*
    * 合同总额
    */
    @SerializedName("amount")
    var amount: String = "",//应收金额
    /*
    * 实收金额
    */
    @SerializedName("receive_amonut")
    var receiveAmonut: String = "",//实收金额
    /*
    * 扣款金额
    */
    @SerializedName("deduction_amount")
    var deductionAmount: String = "",//扣款金额
    /*
    *
    * 剩余金额
    */
    @SerializedName("left_amount")
    var leftAmount: String = ""
)
