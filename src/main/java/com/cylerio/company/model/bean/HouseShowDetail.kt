package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 秀家详情：the card's text, its author, its shop and its pictures or videos.
 */
data class HouseShowDetail(@SerializedName("id") val id: String = "",
                           @SerializedName("content") val content: String = "",
                           @SerializedName("special_label") val specialLabel: String = "",
                           @SerializedName("shop_id") val shopId: Int = 0,
                           @SerializedName("shop_name") val shopName: String = "",
                           @SerializedName("user") val user: UserInfo = UserInfo(),
                           @SerializedName("imgs") val imgs: List<HouseShowImage> = emptyList()) {

    /**
     * 发布秀家的用户；isSign 1 shows the signed-user tag.
     */
    data class UserInfo(@SerializedName("avatar") val avatar: String = "",
                        @SerializedName("nick_name") val nickName: String = "",
                        @SerializedName("is_sign") val isSign: Int = 0)
}
