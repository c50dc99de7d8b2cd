package com.cylerio.company.model.bean

// 用于统计评论的事件
data class CommentCountEvent(val count:Int)
