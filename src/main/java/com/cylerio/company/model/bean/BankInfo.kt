/*
 * Holds a bank that Gson parses from bank_id, bank_name and logo. It is Parcelable so the choice
 * can be passed between screens.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 银行（提现绑卡时可选的银行）。Passed from BankChooseActivity back as a Parcelable extra.
 */
data class BankInfo(
        @SerializedName("bank_id")
        var bankID: String = "",
        @SerializedName("bank_name")
        var name: String = "",
        @SerializedName("logo")
        var bankImage: String = ""
) : Parcelable {
    // Reads in the order writeToParcel writes.
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "")

    /**
     * The order bankID, name, bankImage has to match the Parcel constructor. All three are
     * strings, so swapping two of them would not fail: the values would just land in the wrong
     * fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bankID)
        parcel.writeString(name)
        parcel.writeString(bankImage)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR is the static field Android uses to rebuild a BankInfo.
     */
    companion object CREATOR : Parcelable.Creator<BankInfo> {
        override fun createFromParcel(parcel: Parcel): BankInfo {
            return BankInfo(parcel)
        }

        override fun newArray(size: Int): Array<BankInfo?> {
            return arrayOfNulls(size)
        }
    }
}
