/*
 * Holds one log record that Gson fills from snake_case JSON keys, and passes it between Android
 * components as a Parcelable. writeToParcel writes the fields and the Parcel constructor reads
 * them back.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Log(@SerializedName("slave_status") var slaveStatus: String = "",
               @SerializedName("opt_reason") var optReason: String = "",
               @SerializedName("operator_name") var operatorName: String = "",
               @SerializedName("role_name") var roleName: String = "",
               @SerializedName("add_time") var addTime: String = "",
               @SerializedName("opt_result") var optResult: String = "",
               @SerializedName("record_url") var recordUrl: String = "",
               var isLast: Boolean = false) : Parcelable {
    /**
     * Reads the seven strings and then one byte in the same order writeToParcel writes them.
     * Reordering either side shifts every field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(slaveStatus)
        parcel.writeString(optReason)
        parcel.writeString(operatorName)
        parcel.writeString(roleName)
        parcel.writeString(addTime)
        parcel.writeString(optResult)
        parcel.writeString(recordUrl)
        // Stores the flag as 1 or 0. Reading treats any nonzero byte as true.
        parcel.writeByte(if (isLast) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses CREATOR to rebuild Log instances. newArray returns null slots for the caller to
     * fill.
     */
    companion object CREATOR : Parcelable.Creator<Log> {
        override fun createFromParcel(parcel: Parcel): Log {
            return Log(parcel)
        }

        override fun newArray(size: Int): Array<Log?> {
            return arrayOfNulls(size)
        }
    }
}
