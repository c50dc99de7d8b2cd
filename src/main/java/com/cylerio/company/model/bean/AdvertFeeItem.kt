/*
 * Holds commission amounts and order counts in mutable fields and makes them Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. CREATOR
 * rebuilds instances through that constructor, and allot_fee_conf is rebuilt through its element
 * type's own CREATOR.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The primary constructor takes no arguments and leaves every field at its default, and the Parcel
 * constructor starts from it.
 */
class AdvertFeeItem() : Parcelable {

    var amount: Int = 0 //总佣金
    var activity_amount: Int = 0 //活动总佣金
    var used_amount: Int = 0 //已使用佣金
    var balance_amount: Int = 0 //未使用佣金
    var add_time: Long = 0
    var order_num: Int = 0
    var activity_num: Int = 0 //活动订单数量
    var less_num: Int = 0 //差几单
    var allot_fee_conf: MutableList<AcceptOrderNumBaseData.AllotFeeConf>? = null
    var id: String? = null

    /**
     * No field holds a file descriptor, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is id, amount, activity_amount, balance_amount, used_amount, add_time, the
     * counts, then allot_fee_conf; keep it in step with the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(amount)
        parcel.writeInt(activity_amount)
        parcel.writeInt(balance_amount)
        parcel.writeInt(used_amount)
        parcel.writeLong(add_time)
        parcel.writeInt(order_num)
        parcel.writeInt(activity_num)
        parcel.writeInt(less_num)
        // A null list is written as a marker, and createTypedArrayList turns that marker back into
        // null, so a missing allot_fee_conf survives the round trip.
        parcel.writeTypedList(allot_fee_conf)
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        amount = parcel.readInt()
        activity_amount = parcel.readInt()
        balance_amount = parcel.readInt()
        used_amount = parcel.readInt()
        add_time = parcel.readLong()
        order_num = parcel.readInt()
        activity_num = parcel.readInt()
        less_num = parcel.readInt()
        allot_fee_conf = parcel.createTypedArrayList(AcceptOrderNumBaseData.AllotFeeConf.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<AdvertFeeItem> {
        override fun createFromParcel(parcel: Parcel): AdvertFeeItem {
            return AdvertFeeItem(parcel)
        }

        override fun newArray(size: Int): Array<AdvertFeeItem?> {
            // Returns an array of the requested size filled with nulls.
            return arrayOfNulls(size)
        }
    }

}
