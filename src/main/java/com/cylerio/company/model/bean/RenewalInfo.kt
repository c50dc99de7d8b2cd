/*
 * Holds six renewal values, all kept as strings, and lets Android pass them between components as
 * a Parcelable. writeToParcel writes the fields in declaration order, and the Parcel constructor
 * reads them back in that same order, so both must change together when a field is added or moved.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

data class RenewalInfo(
    var renewal: String = "",  //是否可续期
    var price_unit: String = "",  //价格单位
    var next_month_num: String = "",  //下月续期数量
    var allot_fee_less: String = "",  //续期分配金
    var next_month_amount: String = "",  //预计下月分配金
    var renewal_desc: String = ""  //续期描述
) : Parcelable {
    /**
     * Each !! throws a NullPointerException if the parcel holds a null string at that position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(renewal)
        dest.writeString(price_unit)
        dest.writeString(next_month_num)
        dest.writeString(allot_fee_less)
        dest.writeString(next_month_amount)
        dest.writeString(renewal_desc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RenewalInfo> {
        override fun createFromParcel(parcel: Parcel): RenewalInfo {
            return RenewalInfo(parcel)
        }

        override fun newArray(size: Int): Array<RenewalInfo?> {
            return arrayOfNulls(size)
        }
    }

}
