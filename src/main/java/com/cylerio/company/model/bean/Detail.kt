/*
 * Holds one name/value pair of strings, both defaulting to empty.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class Detail(
    @SerializedName("name")
    var name: String = "",
    @SerializedName("value")
    var value: String = ""
)
