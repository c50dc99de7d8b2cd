/*
 * Holds eight pricing and order text fields for a product bag and carries them between Android
 * components as a Parcelable. The secondary constructor reads the fields back in the same order
 * that writeToParcel writes them, and CREATOR hands that constructor to the framework.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ProductBagIntroduce(
    var price: String? = "",
    var order_number: String? = "",
    var unit_price: String? = "",
    var discount_rate: String? = "",
    var name: String? = "",
    var discount_price: String? = "",
    var assion_order_price: String? = "",
    var unit_rate_price: String? = ""
) : Parcelable {
    /**
     * Reads the strings by position, so a null written for any field comes back as null rather
     * than the "" default.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    /**
     * The write order here must match the constructor's read order, or values shift into the wrong
     * properties when unparcelled.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(price)
        writeString(order_number)
        writeString(unit_price)
        writeString(discount_rate)
        writeString(name)
        writeString(discount_price)
        writeString(assion_order_price)
        writeString(unit_rate_price)
    }

    /**
     * Returns 0 because only strings are written and no file descriptors travel in the parcel.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProductBagIntroduce> {
        override fun createFromParcel(source: Parcel): ProductBagIntroduce = ProductBagIntroduce(source)

        override fun newArray(size: Int): Array<ProductBagIntroduce?> = arrayOfNulls(size)
    }
}
