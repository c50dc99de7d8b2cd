/*
 * Holds one page of AuctionOrder records parsed by Gson, together with buy type, start hour,
 * surplus second and the paging state from BaseListBean.Pager.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName
import com.cylerio.networklib.api.base.BaseListBean

/**
 * Absent keys keep the defaults: buyType 1, zero times and an empty list.
 */
data class AuctionOrderData(
    @SerializedName("buy_type")
    var buyType: Int = 1,

    @SerializedName("start_hour")
    var startHour: Long = 0,

    @SerializedName("surplus_second")
    var surplusSecond: Long = 0,

    @SerializedName("list")
    var list: MutableList<AuctionOrder> = arrayListOf(),

    @SerializedName("page")
    var page: BaseListBean.Pager = BaseListBean.Pager()
)
