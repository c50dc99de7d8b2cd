/*
 * Stores a shop purchase record of four text fields and parcels them as strings. writeToParcel and
 * the parcel constructor must keep time, shop_name, type and shop_id in the same order.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ProductBuyShop(
    var time: String? = "",
    var shop_name: String? = "",
    var type: String? = "",
    var shop_id: String? = ""
) : Parcelable {
    /**
     * A null written for any field is read back as null rather than the "" default.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(time)
        writeString(shop_name)
        writeString(type)
        writeString(shop_id)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProductBuyShop> {
        override fun createFromParcel(source: Parcel): ProductBuyShop = ProductBuyShop(source)

        override fun newArray(size: Int): Array<ProductBuyShop?> = arrayOfNulls(size)
    }
}
