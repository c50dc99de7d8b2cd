/*
 * Passes a message's send time, title and content through an Android Parcel. The CREATOR builds
 * instances with the Parcel constructor.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

data class MsgShow(
        var send_time: Long = 0,
        var title: String = "",
        var content: String = ""
) : Parcelable {
    /**
     * Reads a long, then two strings, in the same order writeToParcel writes them. Changing the
     * order on only one side misreads the parcel.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(send_time)
        writeString(title)
        writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MsgShow> = object : Parcelable.Creator<MsgShow> {
            override fun createFromParcel(source: Parcel): MsgShow = MsgShow(source)
            override fun newArray(size: Int): Array<MsgShow?> = arrayOfNulls(size)
        }
    }
}
