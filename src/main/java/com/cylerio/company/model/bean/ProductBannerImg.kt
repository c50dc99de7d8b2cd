/*
 * Holds one banner image record, parcels it field by field, and can turn it into an AdsItem. Both
 * the parcel constructor and writeToParcel follow the order image_id, img_url, img_http_url, sort.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ProductBannerImg(
    var image_id: String? = "",
    var img_url: String? = "",
    var img_http_url: String? = "",
    var sort: String? = ""
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    /**
     * Maps each field onto a differently named AdsItem property, copying nulls as they are.
     */
    fun getAdsItem() = AdsItem().also {
        it.ad_name = this.image_id
        it.images = this.img_url
        it.url = this.img_http_url
        it.type = this.sort
    }

    /**
     * Must keep the same field order as the parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(image_id)
        writeString(img_url)
        writeString(img_http_url)
        writeString(sort)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProductBannerImg> {
        override fun createFromParcel(source: Parcel): ProductBannerImg = ProductBannerImg(source)

        override fun newArray(size: Int): Array<ProductBannerImg?> = arrayOfNulls(size)
    }
}
