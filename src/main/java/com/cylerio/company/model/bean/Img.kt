/*
 * Holds one on-site picture path and is Parcelable so the pictures can be passed between screens.
 * Its one string is written and read back the same way.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 验收记录的现场图片
 */
data class Img(
        @SerializedName("scene_path")
        var scenePath: String = ""
) : Parcelable {
    /**
     * A null string read from the parcel becomes "", so scenePath stays non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scenePath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Img> {
        override fun createFromParcel(parcel: Parcel): Img {
            return Img(parcel)
        }

        override fun newArray(size: Int): Array<Img?> {
            return arrayOfNulls(size)
        }
    }
}
