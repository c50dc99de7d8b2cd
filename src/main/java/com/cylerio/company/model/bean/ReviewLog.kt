/*
 * Describes one review step, with reviewer name, status, type, node id, images and a remark, which
 * Gson fills from JSON through the SerializedName keys. Android can pass it between components as
 * a Parcelable, and the writer and the Parcel constructor must keep the same field order.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ReviewLog(
        @SerializedName("check_name")
        var checkName: String = "",
        @SerializedName("status_name")
        var statusName: String = "",
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("node_id")
        var nodeId: Int = 0,
        @SerializedName("imgs")
        var imgs: List<Img> = ArrayList(),
        @SerializedName("remak")
        var remak: String = ""

) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel wrote them, and each !! throws if a string or
     * the image list came back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.createTypedArrayList(Img.CREATOR)!!,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(checkName)
        parcel.writeString(statusName)
        parcel.writeInt(type)
        parcel.writeInt(nodeId)
        // The constructor reads this list back with createTypedArrayList and Img.CREATOR, so the
        // two calls must stay paired.
        parcel.writeTypedList(imgs)
        parcel.writeString(remak)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReviewLog> {
        override fun createFromParcel(parcel: Parcel): ReviewLog {
            return ReviewLog(parcel)
        }

        override fun newArray(size: Int): Array<ReviewLog?> {
            return arrayOfNulls(size)
        }
    }


}
