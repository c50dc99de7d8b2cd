package com.cylerio.company.model.bean

/**
 * 热门问题
 */
data class FeedbackHot(
        var feed_type_name: String = "",
        var id: String = "",
        var title: String = "",
        var url: String = ""
)
