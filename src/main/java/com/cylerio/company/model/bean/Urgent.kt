/*
 * Parcelable pair of ints, type and need, each defaulting to 1, so instances can travel in Android
 * intents and bundles.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

data class Urgent (var type :Int = 1, var need :Int = 1) : Parcelable{
    /**
     * Reads in the same order writeToParcel writes; reordering would swap type and need.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(type)
        writeInt(need)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, where Android's Parcelable lookup expects it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Urgent> = object : Parcelable.Creator<Urgent> {
            override fun createFromParcel(source: Parcel): Urgent = Urgent(source)
            override fun newArray(size: Int): Array<Urgent?> = arrayOfNulls(size)
        }
    }
}
