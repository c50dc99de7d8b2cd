/*
 * Holds one house-show post as Gson parses it from JSON, with each property bound to its JSON key
 * by @SerializedName and counts, flags and times all kept as strings.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property except imgs defaults to an empty string, so a Kotlin caller must pass imgs
 * explicitly, and imgs is the only nullable one.
 */
data class HouseShowBean(@SerializedName("id") val id: String = "",
                         @SerializedName("content") val content: String = "",
                         @SerializedName("user_id") val userId: String = "",
                         @SerializedName("img") val img: String = "",
                         @SerializedName("avatar") val avatar: String = "",
                         @SerializedName("housing_name") val housingName: String = "",
                         @SerializedName("nick_name") val nickName: String = "",
                         @SerializedName("site_name") val siteName: String = "",
                         @SerializedName("add_time") val addTime: String = "",
                         @SerializedName("praise") val praise: String = "",
                         @SerializedName("discuss_num") val discuss_num: String = "",
                         @SerializedName("imgs") val imgs: ShowImageBean?,
                         @SerializedName("user_name") val userName: String = "",
                         @SerializedName("praise_num") var praise_num: String = "",
                         @SerializedName("is_praise") var is_praise: String = "",
                         @SerializedName("is_video") val is_video: String = "",
                         @SerializedName("is_topping") val is_topping: String = "",
                         @SerializedName("tag_showHouse") val tag_showHouse: String = "",
                         @SerializedName("img_num") val img_num: String = "")
