/*
 * Holds a shop's registration and bank-account details, which Gson maps from the JSON keys in the
 * SerializedName annotations, and lets them travel inside an Android Parcel. writeToParcel writes
 * the eleven strings in declaration order, and the Parcel constructor reads them back in that same
 * order. Both sides must change together whenever a field is added, removed or moved. CREATOR is
 * what the platform calls to rebuild single instances and arrays.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; when an
 * instance is built through it, any JSON key that is absent leaves that property as an empty
 * string.
 */
data class ShopRegisterInfo(@SerializedName("register_address")
                            var registerAddress: String = "",
                            @SerializedName("register_amount")
                            var registerAmount: String = "",
                            @SerializedName("register_code")
                            var registerCode: String = "",
                            @SerializedName("registration_authority")
                            var registrationAuthority: String = "",
                            @SerializedName("inspection_time")
                            var inspectionTime: String = "",
                            @SerializedName("busniss_term")
                            var busnissTerm: String = "",
                            @SerializedName("bank_card_no")
                            var bankCardNo: String = "",
                            @SerializedName("bank_name")
                            var bankName: String = "",
                            @SerializedName("account_name")
                            var accountName: String = "",
                            @SerializedName("business_license")
                            var businessLicense: String = "",
                            @SerializedName("img_bank_open_permit")
                            var imgBankOpenPermit: String = "") : Parcelable {

    /**
     * Values are read by position only: the first readString fills registerAddress and the
     * eleventh fills imgBankOpenPermit. A different order here than in writeToParcel would
     * silently put values into the wrong fields.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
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
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents() = 0

    /**
     * with(dest) makes each writeString target dest, and the order below must mirror the secondary
     * constructor's reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(registerAddress)
        writeString(registerAmount)
        writeString(registerCode)
        writeString(registrationAuthority)
        writeString(inspectionTime)
        writeString(busnissTerm)
        writeString(bankCardNo)
        writeString(bankName)
        writeString(accountName)
        writeString(businessLicense)
        writeString(imgBankOpenPermit)
    }

    /**
     * Naming the companion CREATOR gives the static CREATOR field that Parcelable requires;
     * newArray returns an all-null array for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<ShopRegisterInfo> {
        override fun createFromParcel(source: Parcel): ShopRegisterInfo = ShopRegisterInfo(source)
        override fun newArray(size: Int): Array<ShopRegisterInfo?> = arrayOfNulls(size)
    }
}
