/*
 * Bundles need_accept_user with Ordinary and Urgent settings and makes the whole object
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

data class StaffCheck(
    var need_accept_user: Int = 1,
    var ordinary: Ordinary = Ordinary(),
    var urgent: Urgent = Urgent()
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes: the int, then ordinary, then urgent, each using its
     * own class loader.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readParcelable<Ordinary>(Ordinary::class.java.classLoader),
        source.readParcelable<Urgent>(Urgent::class.java.classLoader)
    ) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(need_accept_user)
        writeParcelable(ordinary, 0)
        writeParcelable(urgent, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StaffCheck> = object : Parcelable.Creator<StaffCheck> {
            override fun createFromParcel(source: Parcel): StaffCheck = StaffCheck(source)
            override fun newArray(size: Int): Array<StaffCheck?> = arrayOfNulls(size)
        }
    }
}
