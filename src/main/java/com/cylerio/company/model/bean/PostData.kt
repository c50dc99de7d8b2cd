/*
 * Holds string parameters, including an hmac, that Gson maps to the JSON keys named in each
 * @SerializedName.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor, and keys absent from the
 * JSON stay empty strings rather than null.
 */
data class PostData(
        @SerializedName("hmac")
        var hmac: String = "",
        @SerializedName("p0_Cmd")
        var p0Cmd: String = "",// Buy
        @SerializedName("p1_MerId")
        var p1MerId: String = "",
        @SerializedName("p3_Amt")
        var p3Amt: String = "",// 0.01
        @SerializedName("p4_Cur")
        var p4Cur: String = "",// CNY
        @SerializedName("p5_Pid")
        var p5Pid: String = "",
        @SerializedName("p7_Pdesc")
        var p7Pdesc: String = "",
        @SerializedName("p8_Url")
        var p8Url: String = "",// http://support.yeepay.com/order.html
        @SerializedName("pb_ServerNotifyUrl")
        var pbServerNotifyUrl: String = "",
        @SerializedName("pd_FrpId")
        var pdFrpId: String = "" // Unionpay
)
