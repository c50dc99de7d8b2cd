/*
 * Holds one tracking remark: the button label, the remark text and its time.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to an empty string when its key is missing.
 */
data class TrackRemark(
        @SerializedName("button_name")
        var buttonName: String = "",
        @SerializedName("remark_content")
        var remarkContent: String = "",
        @SerializedName("remark_time")
        var remarkTime: String = ""
) {
}
