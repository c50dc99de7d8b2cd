/*
 * Holds one remark entry that Gson fills from snake_case JSON keys; a missing key keeps its
 * default of an empty string or false.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class OrderRemark(
        @SerializedName("add_time")
        var addTime: String = "",
        @SerializedName("content")
        var content: String = "",
        @SerializedName("logo")
        var logo: String = "",
        @SerializedName("show_user_name")
        var showUserName: String = "",
        @SerializedName("head_view")
        var headView: Boolean = false,
        @SerializedName("opt_role")
        var opt_role: String = ""
)
