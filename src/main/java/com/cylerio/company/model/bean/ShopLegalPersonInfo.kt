/*
 * Holds the legal person's name, mobile number and three image fields for onboarding. Gson maps
 * JSON keys such as legal_name onto the camelCase properties through @SerializedName. Parcelable
 * support lets the object pass between components by writing and reading the five strings in a
 * fixed order.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 工长（装饰公司）入驻法人信息
 */

data class ShopLegalPersonInfo(
        @SerializedName("legal_name") var legalName: String = "",
        @SerializedName("legal_mobile") var legalMobile: String = "",
        @SerializedName("img_legal_card_front") var imgLegalCardFront: String = "",
        @SerializedName("img_legal_card_back") var imgLegalCardBack: String = "",
        @SerializedName("img_legal_auth") var imgLegalAuth: String = ""
) : Parcelable {
    /**
     * Restores the five strings by position, so this order must match writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(legalName)
        parcel.writeString(legalMobile)
        parcel.writeString(imgLegalCardFront)
        parcel.writeString(imgLegalCardBack)
        parcel.writeString(imgLegalAuth)
    }

    /**
     * Returns 0 because every field is a plain string and none holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShopLegalPersonInfo> {
        override fun createFromParcel(parcel: Parcel): ShopLegalPersonInfo {
            return ShopLegalPersonInfo(parcel)
        }

        override fun newArray(size: Int): Array<ShopLegalPersonInfo?> {
            return arrayOfNulls(size)
        }
    }
}
