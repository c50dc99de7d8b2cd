/*
 * Carries one appeal progress entry and implements Parcelable so it can be passed between Android
 * components, and the write and read order of its fields must match exactly.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

data class OrderAppealProgress(var date: String = "",//时间
                               var msg: String = "",
                               var record_file_path: String?,//录音文件地址
                               var bridge_duration: Int//通话桥号拨打时间
) : Parcelable {

    /**
     * Reads fields in the same order that writeToParcel writes them: date, msg, record path, then
     * duration.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(msg)
        parcel.writeString(record_file_path)
        parcel.writeInt(bridge_duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android finds it as this Parcelable's creator.
     */
    companion object CREATOR : Parcelable.Creator<OrderAppealProgress> {
        override fun createFromParcel(parcel: Parcel): OrderAppealProgress {
            return OrderAppealProgress(parcel)
        }

        override fun newArray(size: Int): Array<OrderAppealProgress?> {
            return arrayOfNulls(size)
        }
    }
}
