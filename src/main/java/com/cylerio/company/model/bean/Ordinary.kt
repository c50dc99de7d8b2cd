/*
 * Holds two int settings, both 1 by default, and is Parcelable. The Parcel constructor reads type
 * then need, the order writeToParcel writes them.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 普通订单的接单人要求：need 1 means a staff member must be set.
 */
data class Ordinary (var type :Int = 1, var need :Int = 1) : Parcelable{
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt()
    )

    override fun describeContents() = 0

    /**
     * with(dest) returns the last writeInt's Unit, which matches writeToParcel's return type.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(type)
        writeInt(need)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Ordinary> = object : Parcelable.Creator<Ordinary> {
            override fun createFromParcel(source: Parcel): Ordinary = Ordinary(source)
            override fun newArray(size: Int): Array<Ordinary?> = arrayOfNulls(size)
        }
    }
}
