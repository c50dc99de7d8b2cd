/*
 * Carries an order-grab request: a type code, the pushed order detail and an urgent_accept value,
 * each mapped to its Gson JSON key.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class RequestGrabOrder(
        @SerializedName("type")
        val type: Int = 0,
        @SerializedName("data")
        val data: PushOrderDetail = PushOrderDetail(),
        @SerializedName("urgent_accept")
        val urgentAccept: Int = 0)
