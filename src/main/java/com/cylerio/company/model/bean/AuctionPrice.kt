package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 一档加价金额（分，字符串）。isSelect is the selection state in the bid dialog, not sent by the
 * server.
 */
data class AuctionPrice(

    @SerializedName("amount")
    var amount: String = "",

    var isSelect: Boolean = false
) : Parcelable {
    // Reads in the order writeToParcel writes.
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte())

    /**
     * The write order is the contract with the Parcel constructor: amount, then isSelect.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        // isSelect is parceled, so the dialog's selection survives passing the step on.
        parcel.writeByte(if (isSelect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion name CREATOR becomes the static field Android looks up.
     */
    companion object CREATOR : Parcelable.Creator<AuctionPrice> {
        override fun createFromParcel(parcel: Parcel): AuctionPrice {
            return AuctionPrice(parcel)
        }

        override fun newArray(size: Int): Array<AuctionPrice?> {
            return arrayOfNulls(size)
        }
    }
}
