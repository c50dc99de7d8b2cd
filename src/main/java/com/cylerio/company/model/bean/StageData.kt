/*
 * Holds one settlement stage as parsed by Gson. The amount paid out, the deduction, the amount
 * actually received, the amount left, the status and the name are all kept as text, exactly as the
 * JSON sends them.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin generates a no-argument constructor and any key missing
 * from the JSON stays an empty string.
 */
data class StageData(
        // 发放金额
        @SerializedName("amount")
        var amount: String = "",
        // 扣除金额
        @SerializedName("deduction_amount")
        var deductionAmount: String = "",
        // 实发金额
        @SerializedName("receive_amonut")
        var receiveAmonut: String = "",
        //状态
        @SerializedName("status")
        var status: String = "",
        // 名称
        @SerializedName("settle_name")
        var settleName: String = "",
        //剩余金额
        @SerializedName("left_amount")
        var leftAmount: String = ""
) {
}
