/*
 * Holds the extra fields of a push message; Gson fills them from JSON keys named by the
 * SerializedName annotations, which differ from the Kotlin property names.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and Gson uses it so
 * that keys missing from the JSON keep their defaults.
 */
data class JPushExtra(

        @SerializedName("type")
        var type: String = "",
        @SerializedName("tpl_id")
        var tplId: String = "",
        @SerializedName("title")
        var title: String = "",
        @SerializedName("url")
        var url: String = "",
        @SerializedName("_j_msgid")
        var jMsgid: String = "",
        @SerializedName("hz_unique_msg_id")
        var hzUniqueMsgId: String = "",
        @SerializedName("unique_id")
        var uniqueId: String = "",
        @SerializedName("JPUSH_KEY")
        var jPUSHKEY: String = ""
)
