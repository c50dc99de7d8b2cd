package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 秀家的一张图片或一段视频（videoUrl 非空时为视频，imgUrl 为其封面）。Serializable so a pager page
 * can keep it in its arguments. width and height stay null when the server does not know them.
 */
data class HouseShowImage(@SerializedName("img_url") val imgUrl: String? = "",
                          @SerializedName("video_url") val videoUrl: String? = "",
                          @SerializedName("width") val width: Int? = null,
                          @SerializedName("height") val height: Int? = null) : Serializable
