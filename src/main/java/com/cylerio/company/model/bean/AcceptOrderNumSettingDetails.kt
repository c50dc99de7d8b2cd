package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 抢单数量设置
 */
data class AcceptOrderNumSettingDetails(
        @SerializedName("setting_tips")
        val settingTips: String = "",
        @SerializedName("list")
        val list: List<AcceptOrderNumSetting> = emptyList()
)
