package com.cylerio.company.model.bean

// 空间下的评论的回复
data class Common(
    var id: String = "",//回复ID
    var user_id: String = "", // 回复人 ID
    var reply_user_id: String = "",//被回复人的 ID
    var add_time: String = "",//回复的时间
    var user_head_img: String = "",//回复人的头像
    var user_name: String = "", // 回复人的名称
    var userVip: String = "",// 回复人的Vip等级
    var reply_name: String = "", //被回复人名
    var is_lz: String = "", // 是否为空间楼主
    var is_praise: String = "",//是否点过赞
    var discuss_width: String = "",//图片宽度
    var discuss_height: String = "",//图片高度
    var discuss_img: String = ""//装企空间和评论图片
)
