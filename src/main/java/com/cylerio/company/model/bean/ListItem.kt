package com.cylerio.company.model.bean

/**
 * 公司相册的一张图片
 */
data class ListItem(
    val name: String? = null,
    val url: String? = null
)
