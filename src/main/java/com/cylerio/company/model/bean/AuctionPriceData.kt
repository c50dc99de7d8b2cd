package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 竞价加价配置：the price steps offered for one house type.
 */
data class AuctionPriceData(

    @SerializedName("house_type")
    var houseType: String = "",

    @SerializedName("auction_price")
    var auctionPrice: List<AuctionPrice> = emptyList(),

    // 拍卖配置id: sent back as auction_id with a bid made from these steps
    @SerializedName("auction_id")
    var auctionID: String = ""
)
