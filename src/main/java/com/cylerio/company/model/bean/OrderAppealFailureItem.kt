/*
 * Maps one system check's rule text and string pass flag from JSON keys.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class OrderAppealFailureItem(
        @SerializedName("check_text")
        var checkText: String = "",//规则
        @SerializedName("is_pass")
        var isPass: String = ""
)
