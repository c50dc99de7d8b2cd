package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 支付实体类
 */
data class CommonPayInfo(
        @SerializedName("post_data") var postData: PostData = PostData(),
        @SerializedName("pay_id") var payId: String = "",
        @SerializedName("post_url") var postUrl: String = "",
        @SerializedName("imghexstr") var imghexstr: String = "",
        @SerializedName("yeePayUrl") var payurl: String = "",
        @SerializedName("yborderid") var yborderid: String = "",
        @SerializedName("data") var aliPayInfo: String = "",// 支付宝支付信息
        @SerializedName("appid") var appId: String = "",
        @SerializedName("noncestr") var nonceStr: String = "",
        @SerializedName("partnerid") var partnerId: String = "",
        @SerializedName("prepayid") var prepayId: String = "",
        @SerializedName("timestamp") var timestamp: String = "",
        @SerializedName("sign") var sign: String = "",
        @SerializedName("HZ_AMOUNT") var hzAmount: String = ""
)
