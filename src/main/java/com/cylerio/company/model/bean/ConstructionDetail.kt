/*
 * Pairs construction info with its log list, mapped from the "info" and "log" JSON keys.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class ConstructionDetail(
    @SerializedName("info")
    var info: ConstructionInfo = ConstructionInfo(),
    @SerializedName("log")
    var log: List<ConstructionLog> = emptyList()
)
