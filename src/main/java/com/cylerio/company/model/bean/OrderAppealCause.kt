/*
 * Holds one selectable appeal cause, made of an id, a name and a slave_extended string, and passes
 * it between Android components as a Parcelable.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

data class OrderAppealCause(var id: String = "",
                            var name: String = "",
                            var slave_extended: String = "") :
        Parcelable {
    /**
     * Reads id, name and slave_extended in the same order writeToParcel writes them, because
     * parcels carry no field names.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(name)
        writeString(slave_extended)
    }

    override fun describeContents() = 0

    /**
     * The parceling framework uses CREATOR to rebuild single causes and to create arrays that
     * start out null.
     */
    companion object CREATOR : Parcelable.Creator<OrderAppealCause> {
        override fun createFromParcel(parcel: Parcel): OrderAppealCause {
            return OrderAppealCause(parcel)
        }

        override fun newArray(size: Int): Array<OrderAppealCause?> {
            return arrayOfNulls(size)
        }
    }
}
