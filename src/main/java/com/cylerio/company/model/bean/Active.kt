package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 充值套餐/KA卡上的促销活动。id is sent back with the order; activity_times is how many times the
 * offer may still be used, 0 when there is none.
 */
data class Active(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("activity_times")
        var activity_times: Int = 0
) : Parcelable {
    // Reads in the order writeToParcel writes.
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readInt())

    /**
     * The write order fixes the read order: id, then activity_times. A new field must go at the
     * same place on both sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(activity_times)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion name CREATOR becomes the static field Android looks up.
     */
    companion object CREATOR : Parcelable.Creator<Active> {
        override fun createFromParcel(parcel: Parcel): Active {
            return Active(parcel)
        }

        override fun newArray(size: Int): Array<Active?> {
            return arrayOfNulls(size)
        }
    }
}
