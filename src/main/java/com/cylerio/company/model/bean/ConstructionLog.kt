/*
 * Holds one log entry parsed by Gson: a time, a name and text, plus a mutable list of image
 * strings that starts empty.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class ConstructionLog(
        @SerializedName("time") var time: String = "",
        @SerializedName("name") var name: String = "",
        @SerializedName("content") var content: String = "",
        @SerializedName("imgs") var imgs: MutableList<String> = mutableListOf()
)
