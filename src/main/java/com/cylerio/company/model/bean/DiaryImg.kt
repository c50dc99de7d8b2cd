package com.cylerio.company.model.bean

// 日记图片
data class DiaryImg(
        var diary_id: String = "",
        var img_url: String = "",
        var txt: String = "",
        var width: String = "",
        var height: String = ""
)
