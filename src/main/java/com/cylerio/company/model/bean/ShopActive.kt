package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 门店活动。type 1：自定义优惠 2、3：礼品活动 4：代金券；status 0：未设置 1：生效中 其它：未生效。
 * Every field has a default, so ShopActive() is a blank activity.
 */
data class ShopActive(
        var type: Int = 0,
        var status: Int = 0,
        //活动名称
        var title: String = "",
        //活动信息
        var info: String = "",
        //活动内容
        var content: String = ""
) : Parcelable {
    // Reads in the order writeToParcel writes.
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "")

    /**
     * Ints first, then the three strings; the Parcel constructor turns a null string back into "",
     * so title, info and content are never null after a round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(status)
        parcel.writeString(title)
        parcel.writeString(info)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShopActive> {
        override fun createFromParcel(parcel: Parcel): ShopActive {
            return ShopActive(parcel)
        }

        override fun newArray(size: Int): Array<ShopActive?> {
            return arrayOfNulls(size)
        }
    }
}
