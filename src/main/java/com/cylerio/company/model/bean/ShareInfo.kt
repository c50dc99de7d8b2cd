package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 分享信息
 *
 * @property imageurl String
 * @property image_url String
 * @property small_img_url String
 * @property small_path String
 * @property small_id String
 * @property methods String
 * @property platform Int
 * @property shareId Int
 * @property shareType String
 * @property text String
 * @property title String
 * @property url String
 * @property weibo String
 * @property isForce Boolean
 * @property weixinfriends String
 */
data class ShareInfo(
        @SerializedName("imageurl")
        var imageurl: String = "",
        @SerializedName("img_url")
        var image_url: String = "",
        @SerializedName("small_img_url")
        var small_img_url: String = "",
        @SerializedName("small_path")
        var small_path: String = "",
        @SerializedName("small_id")
        var small_id: String = "",
        @SerializedName("methods")
        var methods: String = "",
        @SerializedName("platform")
        var platform: Int = 0,
        @SerializedName("shareId")
        var shareId: Int = 0,
        @SerializedName("shareType")
        var shareType: String = "",
        @SerializedName("text")
        var text: String = "",
        @SerializedName("title")
        var title: String = "",
        @SerializedName("url")
        var url: String = "",
        @SerializedName("weibo")
        var weibo: String = "",
        @SerializedName("isForce")
        var isForce: Boolean = false,
        @SerializedName("weixinfriends")
        var weixinfriends: String = ""
)
