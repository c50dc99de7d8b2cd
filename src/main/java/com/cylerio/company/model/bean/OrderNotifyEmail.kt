/*
 * Makes a set of nullable order notification fields Parcelable. writeToParcel writes six strings
 * and then one Int, and the parcel constructor reads them back in that same order.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

class OrderNotifyEmail() : Parcelable {
    var name: String? = null
    var area_name: String? = null
    var room_type: String? = null
    var possession_text: String? = null
    var dispaly_number: String? = null
    var real_data: String? = null
    var is_possession: Int = 0

    /**
     * Reads must match writeToParcel's order exactly; swapping two reads would put each value into
     * the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        area_name = parcel.readString()
        room_type = parcel.readString()
        possession_text = parcel.readString()
        dispaly_number = parcel.readString()
        real_data = parcel.readString()
        is_possession = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(area_name)
        parcel.writeString(room_type)
        parcel.writeString(possession_text)
        parcel.writeString(dispaly_number)
        parcel.writeString(real_data)
        parcel.writeInt(is_possession)
    }

    /**
     * Returning 0 declares that the contents hold no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderNotifyEmail> {
        override fun createFromParcel(parcel: Parcel): OrderNotifyEmail {
            return OrderNotifyEmail(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<OrderNotifyEmail?> {
            return arrayOfNulls(size)
        }
    }
}
