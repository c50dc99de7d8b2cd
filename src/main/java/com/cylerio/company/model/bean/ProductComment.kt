/*
 * Holds one product comment with a Float rating and parcels it. The rating goes through writeValue
 * and readValue, so a null rating survives the round trip, while the text fields use plain
 * strings.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ProductComment(
    var company_name: String? = "",
    var description: String? = "",
    var star_lev: Float? = 0f,
    var site_name: String? = ""
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readValue(Float::class.java.classLoader) as? Float,
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(company_name)
        writeString(description)
        writeValue(star_lev)
        writeString(site_name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProductComment> {
        override fun createFromParcel(source: Parcel): ProductComment = ProductComment(source)

        override fun newArray(size: Int): Array<ProductComment?> = arrayOfNulls(size)
    }
}
