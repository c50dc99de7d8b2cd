/*
 * Gson-mapped notice record whose snake_case JSON keys map to camelCase properties through
 * @SerializedName.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, including a fresh Extras, so Kotlin emits a no-argument
 * constructor and JSON keys that are absent keep these defaults.
 */
data class NoticeItem(
        @SerializedName("content")
        var content: String = "",
        @SerializedName("jpush_id")
        var jpushId: String = "",
        @SerializedName("status")
        var status: String = "",
        @SerializedName("extras")
        var extras: Extras = Extras(),
        @SerializedName("title")
        var title: String = "",
        @SerializedName("send_time")
        var sendTime: String = "",
        @SerializedName("is_top")
        var isTop: String = "",
        @SerializedName("jump_detail")
        var jumpDetail: String = ""
)
