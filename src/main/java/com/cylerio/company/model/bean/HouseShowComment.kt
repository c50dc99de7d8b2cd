package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 评论（回复）item
 */
data class HouseShowComment(
    @SerializedName("add_time")
    val addTime: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("discuss_height")
    val discussHeight: String = "",
    @SerializedName("discuss_img")
    val discussImg: String = "",
    @SerializedName("discuss_width")
    val discussWidth: String = "",
    @SerializedName("host")
    val host: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("is_lz")
    val isLz: String = "",
    @SerializedName("is_parise")
    val isParise: String = "",
    @SerializedName("is_top")
    val isTop: String = "",
    @SerializedName("praise")
    val praise: String = "",
    @SerializedName("reply_comment_id")
    val replyCommentId: String = "",
    @SerializedName("reply_head_img")
    val replyHeadImg: String = "",
    @SerializedName("reply_id")
    val replyId: String = "",
    @SerializedName("reply_name")
    val replyName: String = "",
    @SerializedName("reply_user_id")
    val replyUserId: String = "",
    @SerializedName("shop_id")
    val shopId: String = "",
    @SerializedName("shop_label")
    val shopLabel: String = "",
    @SerializedName("time_str")
    val timeStr: String = "",
    @SerializedName("userVip")
    val userVip: String = "",
    @SerializedName("user_head_img")
    var userHeadImg: String = "",
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("user_name")
    val userName: String = "",
    @SerializedName("user_avatar")
    val userAvatar: String = "",
    @SerializedName("role")
    val role: Int = 0
)
