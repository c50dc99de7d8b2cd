/*
 * Holds one set of money amounts mapped from JSON by Gson. Every amount is kept as a String, so
 * callers must parse it before doing any arithmetic.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class FundsAccount(
        @SerializedName("companyRetentionAmount") var companyRetentionAmount: String = "",
        @SerializedName("couponAmount") var couponAmount: String = "",        //优惠内容
        @SerializedName("foremanRealIncomeAmount") var foremanRealIncomeAmount: String = "",//工长真实收入
        @SerializedName("insuranceAmount") var insuranceAmount: String = "",//保险预提金
        @SerializedName("materialAmount") var materialAmount: String = "",
        @SerializedName("orderDepositAmount") var orderDepositAmount: String = "",//意向金
        @SerializedName("otherAmount") var otherAmount: String = "",
        @SerializedName("platformWalletAmount") var platformWalletAmount: String = "",
        @SerializedName("retentionAmount") var retentionAmount: String = "",//保换预提金
        @SerializedName("riskInsuranceAmount") var riskInsuranceAmount: String = "",//风险保证金
        @SerializedName("serviceAmount") var serviceAmount: String = "",//提拥费
        @SerializedName("userRealPayAmount") var userRealPayAmount: String = "",//用户实付
        @SerializedName("userWallet") var userWallet: String = ""//用户钱包
)
