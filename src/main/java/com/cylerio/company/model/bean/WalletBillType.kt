/*
 * Holds a bill type that Gson fills from the s_key and s_name JSON fields, plus an isCheck flag
 * that is not mapped to JSON, and makes it Parcelable so it can be passed in an Intent or Bundle.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WalletBillType(@SerializedName("s_key") var id:Int = 0,
                          @SerializedName("s_name")var text:String ="",
                          var isCheck:Boolean = false):Parcelable{
    /**
     * Reads the fields in the order writeToParcel writes them (int, string, byte), so changing one
     * side alone misreads every field after the change.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readByte() != 0.toByte()) {
    }

    companion object CREATOR : Parcelable.Creator<WalletBillType> {
        override fun createFromParcel(parcel: Parcel): WalletBillType {
            return WalletBillType(parcel)
        }

        override fun newArray(size: Int): Array<WalletBillType?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(text)
        parcel.writeByte(if (isCheck) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
