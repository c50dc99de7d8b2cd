package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 产品详情里的一张卡片介绍。
 * No screen reads its fields yet, so it carries none; it only keeps its place in ProductDetail's
 * parcel.
 */
class ProductKaIntroduce() : Parcelable {
    @Suppress("UNUSED_PARAMETER")
    constructor(source: Parcel) : this()

    /**
     * Empty on purpose to match the Parcel constructor; a field added later must be written here
     * and read there in one order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProductKaIntroduce> {
        override fun createFromParcel(source: Parcel): ProductKaIntroduce = ProductKaIntroduce(source)

        override fun newArray(size: Int): Array<ProductKaIntroduce?> = arrayOfNulls(size)
    }
}
