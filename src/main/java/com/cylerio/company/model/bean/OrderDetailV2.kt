/*
 * Maps order detail JSON through Gson: the info, log and process_log keys fill three fields, each
 * with a default.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName
import unnamed.CollectionUtils

data class OrderDetailV2(
    @SerializedName("info") var info: Info = Info(),
    @SerializedName("log") var log: List<Log> = CollectionUtils.emptyList(),
    @SerializedName("process_log") var processLog: List<Log> = CollectionUtils.emptyList()
)
