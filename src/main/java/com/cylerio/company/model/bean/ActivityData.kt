/*
 * Models activity and onboarding settings read from JSON with Gson, mapping snake_case keys to
 * Kotlin properties through @SerializedName. The integer flags, guide links and banner image
 * addresses are plain mutable fields, and the nested Ad describes one banner entry.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor;
 * when Gson builds through it, keys missing from the JSON keep these values: free_enter and
 * shop_allot_ded stay 1 and the other flags stay 0.
 */
data class ActivityData(
        @SerializedName("free_enter") var freeEnter: Int = 1,
        @SerializedName("shop_allot_ded") var shopAllotDed: Int = 1,
        @SerializedName("is_activity") var isActivity: Int = 0,
        @SerializedName("is_accept") var isAccept: Int = 0,
        @SerializedName("novice") var isNovice: Int = 0,
        @SerializedName("guide") var guideUrl: String = "",//指导页地址
        @SerializedName("guideImg") var guideImg: String = "",//新手引导图片
        @SerializedName("activity_url") var activityUrl: String = "",
        @SerializedName("activity_big_img") var activityBigImg: String = "",
        @SerializedName("activity_small_img") var activitySmallImg: String = "",
        @SerializedName("activity_work_banner") var activityWorkBanner: String = "",//活动二级列表banner
        @SerializedName("ordinary_work_banner") var ordinaryWorkBanner: String = "",//普通二级列表banner
        @SerializedName("activity_free_alert") var activityFreeAlert: String = ""
) {
    /**
     * 首页横幅的一项：image is a url or "drawable://<res id>"; isActivity 1 marks an activity.
     */
    data class Ad(
            @SerializedName("topic") var topic: String = "",
            @SerializedName("web_url") var webUrl: String = "",
            @SerializedName("phone") var phone: String = "",
            @SerializedName("image") var image: String = "",
            @SerializedName("is_activity") var isActivity: Int = 0,
            @SerializedName("title") var title: String = ""
    )
}
