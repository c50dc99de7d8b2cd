/*
 * Gson-mapped holder for a single virtualNum string, empty by default.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class NetCall(
        @SerializedName("virtualNum")
        var virtualNum: String = ""
)
