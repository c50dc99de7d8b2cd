/*
 * Pairs a code with a mobile number; Gson maps snake_case JSON keys to these properties.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class UnlineCode(
        @SerializedName("unline_code")
        var unlineCode: String,
        @SerializedName("mobile")
        var mobile: String
)
