/*
 * Holds one mobile string parsed by Gson, empty when the key is absent.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class OrderUserMobile(
        @SerializedName("mobile")
        var mobile: String = ""
)
