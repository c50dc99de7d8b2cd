package com.cylerio.company.model.bean

/**
 * 首页品牌广告：image and the page it opens.
 */
data class Brand(
        var img_url: String = "",
        var target_url: String = ""
)
