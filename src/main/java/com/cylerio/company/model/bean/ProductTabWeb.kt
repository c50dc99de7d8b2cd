/*
 * Parcelable pair of a tab name and a web page address, both nullable and defaulting to empty
 * strings.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 产品标签下的web内容：the page at img_http_url is shown in the product's web view.
 */
data class ProductTabWeb(
    var tab_name: String? = "",
    var img_http_url: String? = ""
) : Parcelable {
    /**
     * Read order must mirror writeToParcel.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )

    /**
     * Writes tab_name then img_http_url; a null field travels as a null string and is read back as
     * null, which the nullable fields accept.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(tab_name)
        writeString(img_http_url)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProductTabWeb> {
        override fun createFromParcel(source: Parcel): ProductTabWeb = ProductTabWeb(source)

        override fun newArray(size: Int): Array<ProductTabWeb?> = arrayOfNulls(size)
    }
}
