package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 产品介绍/合作介绍的一项。
 * No screen reads its fields yet, so it carries none; it only keeps its place in ProductDetail's
 * parcel.
 */
class ProductIntrodece() : Parcelable {
    @Suppress("UNUSED_PARAMETER")
    constructor(source: Parcel) : this()

    /**
     * Writes nothing, matching the Parcel constructor that reads nothing; new fields must go into
     * both, in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProductIntrodece> {
        override fun createFromParcel(source: Parcel): ProductIntrodece = ProductIntrodece(source)

        override fun newArray(size: Int): Array<ProductIntrodece?> = arrayOfNulls(size)
    }
}
