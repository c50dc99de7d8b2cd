/*
 * Holds one cancel option with a selection flag and implements Parcelable so options can be passed
 * between Android components.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

class OrderCancelType(var id: String,
                      var name: String,
                      var isCheck: Boolean = false,
                      var slave_extended: Int = 0) : Parcelable {
    /**
     * Mirrors writeToParcel's order, and any nonzero byte is read back as isCheck true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(name)
        // Stores isCheck as a single byte, 1 for true and 0 for false.
        writeByte((if (isCheck) 1 else 0).toByte())
        writeInt(slave_extended)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OrderCancelType> = object : Parcelable.Creator<OrderCancelType> {
            override fun createFromParcel(source: Parcel): OrderCancelType = OrderCancelType(source)
            override fun newArray(size: Int): Array<OrderCancelType?> = arrayOfNulls(size)
        }
    }
}
