package com.cylerio.company.model.bean

/**
 * @title    app通知的实体类
 */
data class HomeNoticeItem(
    var id: Int = 0,
    var title: String = "",
    var url: String = ""
)
