package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 产品的费用配置。
 * No screen reads its fields yet, so it carries none; it only keeps its place in ProductDetail's
 * parcel.
 */
class ProductFeeConf() : Parcelable {
    /**
     * The parcel is ignored because writeToParcel puts nothing in it; adding a field means reading
     * it here in write order.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(source: Parcel) : this()

    /**
     * Writes nothing, and the Parcel constructor reads nothing; a field added later must be
     * written here and read there in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProductFeeConf> {
        override fun createFromParcel(source: Parcel): ProductFeeConf = ProductFeeConf(source)

        override fun newArray(size: Int): Array<ProductFeeConf?> = arrayOfNulls(size)
    }
}
