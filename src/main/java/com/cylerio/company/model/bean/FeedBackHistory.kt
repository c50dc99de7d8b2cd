package com.cylerio.company.model.bean

/**
 * 问题反馈历史列表
 */
data class FeedBackHistory(
        var id: String = "",
        var feed_type_name: String = "",
        var name: String = "",
        var message: String = "",
        var imgs: List<String> = emptyList(),
        var solved: String = "",
        var status: String = "",
        var cc_review_time: String = "",
        var add_time: String = "",
        var feed_back: MutableList<FeedBack> = ArrayList(),
        var isOpen: Boolean = false
)
