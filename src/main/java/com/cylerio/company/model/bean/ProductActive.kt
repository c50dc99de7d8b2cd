/*
 * Carries a nullable title and text pair through Android Parcels.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ProductActive( /// 促销活动
        var title: String? = "", // 新用户注册赠送100元
        var text: String? = "" // http://www.baidu.com
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them; swapping either would put title into
     * text.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(text)
    }

    /**
     * Android finds this creator by the name CREATOR; newArray leaves every slot null.
     */
    companion object CREATOR : Parcelable.Creator<ProductActive> {
        override fun createFromParcel(parcel: Parcel): ProductActive = ProductActive(parcel)
        override fun newArray(size: Int): Array<ProductActive?> = arrayOfNulls(size)
    }
}
