package com.cylerio.company.model.bean

/**
 * desc   :申诉信息
 */
data class OrderAppealInfo(
        var appeal_reason: String = "",
        var desc: String = "",
        var img: List<String> = ArrayList()
)
