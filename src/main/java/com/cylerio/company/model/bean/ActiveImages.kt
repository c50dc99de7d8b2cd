package com.cylerio.company.model.bean

/**
 * Bean类： 量房活动页的图片
 */
data class ActiveImages(
        var img_1: String = "",
        var img_2: String = "",
        var img_3: String = "",
        var img_4_2: String = "",
        var img_5: String = ""
)
