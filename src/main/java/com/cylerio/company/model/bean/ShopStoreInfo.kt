/*
 * Holds a store's profile, which Gson deserializes through the SerializedName keys and which is
 * carried between components in a Parcel. Four strings, an Int flag and a string list are written
 * and read in one fixed positional order. Because of that, the Parcel constructor and
 * writeToParcel must stay aligned field by field.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * isChainStore is an Int rather than a Boolean and is parcelled with writeInt/readInt;
 * storeImgList defaults to an empty list.
 */
data class ShopStoreInfo(@SerializedName("number_designer")
                         var numberDesigner: String = "",
                         @SerializedName("local_number_stores")
                         var localNumberStores: String = "",
                         @SerializedName("store_area")
                         var storeArea: String = "",
                         @SerializedName("is_chain_store")
                         var isChainStore: Int = 0,
                         @SerializedName("partner_name")
                         var partnerName: String = "",
                         @SerializedName("store_img_list")
                         var storeImgList: List<String> = listOf()) : Parcelable {

    /**
     * The fourth read is readInt for isChainStore and the last is createStringArrayList. Reading a
     * type out of turn would corrupt every value after it.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readString(),
            source.createStringArrayList()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(numberDesigner)
        writeString(localNumberStores)
        writeString(storeArea)
        writeInt(isChainStore)
        writeString(partnerName)
        // writeStringList stores the list's length and then each string, which
        // createStringArrayList reads back into a new list.
        writeStringList(storeImgList)
    }

    /**
     * Used by the platform to rebuild ShopStoreInfo objects and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ShopStoreInfo> {
        override fun createFromParcel(source: Parcel): ShopStoreInfo = ShopStoreInfo(source)
        override fun newArray(size: Int): Array<ShopStoreInfo?> = arrayOfNulls(size)
    }
}
