/*
 * Holds one funds-flow entry mapped from JSON by Gson, with every field a plain String.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * amount and addTime stay as raw text, so any math or date handling happens in callers.
 */
data class FundsFlow(
        @SerializedName("displayName") var displayName: String = "",
        @SerializedName("amount") var amount: String = "",
        @SerializedName("addTime") var addTime: String = "",
        @SerializedName("remark") var remark: String = "",
        @SerializedName("incomeType") var incomeType: String = "",
        @SerializedName("userName") var userName: String = ""
)
