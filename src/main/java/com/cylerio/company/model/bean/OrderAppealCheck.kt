package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * desc   :系统查询结果
 */
data class OrderAppealCheck(
        @SerializedName("system_check_status")
        var systemCheckStatus: String = "",
        @SerializedName("system_check_msg")
        var systemCheckMsg: String = "",//头部提示语
        @SerializedName("list")
        var list: List<OrderAppealCause> = emptyList()
)
