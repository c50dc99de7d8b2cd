/*
 * Company basics, with JSON keys mapped by Gson to camelCase properties and carried between
 * screens as a parcel of six strings. Turnover and average price are kept as text, so any
 * arithmetic needs the caller to parse them first.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 商家资质：基本信息
 */
data class ShopBaseInfo(
        @SerializedName("company_name")
        var companyName: String = "",//公司名称
        @SerializedName("site_name")
        var siteName: String = "",//所在城市
        @SerializedName("establish_time")
        var establishTime: String = "",//成立时间
        @SerializedName("email")
        var email: String = "",//公司邮箱
        @SerializedName("busniss_amount")
        var busnissAmount: String = "",//年营业额（万元）
        @SerializedName("contract_avg_price")
        var contractAvgPrice: String = ""//合同均价（元）
) : Parcelable {

    /**
     * Reads the strings in the same order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString())

    /**
     * Writes the six strings from companyName to contractAvgPrice. The Parcel constructor reads
     * them by position, so both lists must change together, or fields swap, for example email
     * landing in busnissAmount.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(companyName)
        writeString(siteName)
        writeString(establishTime)
        writeString(email)
        writeString(busnissAmount)
        writeString(contractAvgPrice)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ShopBaseInfo> {
        override fun createFromParcel(source: Parcel): ShopBaseInfo = ShopBaseInfo(source)

        override fun newArray(size: Int): Array<ShopBaseInfo?> = arrayOfNulls(size)
    }
}
