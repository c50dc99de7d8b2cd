package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * @param type 操作项类别值，为基本字段
 * @param name 操作项类别显示值
 */
data class FollowOperateItem(
        @SerializedName("type")
        var type: String = "",
        @SerializedName("name")
        var name: String = ""
)
