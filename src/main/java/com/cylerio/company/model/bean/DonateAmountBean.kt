/*
 * Gson fills two Long amounts from the JSON keys of the same names, and any absent key leaves 0.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class DonateAmountBean (
        @SerializedName("contract_amount") val contract_amount: Long = 0,
        @SerializedName("finance_amount") val finance_amount: Long = 0)
