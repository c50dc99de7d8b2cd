/*
 * Holds a payment outcome parsed by Gson as two integer flags.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class PayResult(
        @SerializedName("is_full_payment")
        var isFullPayment: Int,
        @SerializedName("pay_error")
        var payError: Int
)
