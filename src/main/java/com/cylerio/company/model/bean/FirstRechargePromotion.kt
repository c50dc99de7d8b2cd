/*
 * Holds first-recharge promotion figures, all as strings, filled by Gson through the
 * SerializedName keys and passed between Android components as a Parcelable. Each promotional
 * value has a base_ counterpart for the normal figure. writeToParcel writes the eleven fields in
 * declaration order, and the Parcel constructor reads them back in that same order. CREATOR
 * connects unparceling to that constructor.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FirstRechargePromotion(

        @SerializedName("allot_fee")
        var  allot_fee: String="" ,             //派单奖励金额

        @SerializedName("member_price")
        var  member_price: String="",           //会员价格

        @SerializedName("member_promotion_txt")
        var  member_promotion_txt: String="",   //会员促销说明

        @SerializedName("order_num")
        var  order_num: String="",              //工长报单数

        @SerializedName("deposit_price")
        var  deposit_price: String="",          //深浅好价格

        @SerializedName("total_price")
        var  total_price: String="",            //充值总金额

        @SerializedName("base_allot_fee")
        var  base_allot_fee: String="",         //正常派单奖励金额

        @SerializedName("base_member_price")
        var  base_member_price: String="",      //正常会员价格

        @SerializedName("base_deposit_price")
        var  base_deposit_price: String="",     //正常深浅好看价格

        @SerializedName("base_order_num")
        var  base_order_num: String="",         //正常工长报单数

        @SerializedName("base_total_price")
        var  base_total_price: String=""        //正常充值总金额

):Parcelable{
    /**
     * Reads eleven strings by position into the primary constructor. A Parcel carries no field
     * names, so this order must match writeToParcel exactly; swapping two writes would silently
     * swap, for example, member_price and deposit_price on the receiving side.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * Writes the fields in declaration order and ignores flags. A new field needs a write here and
     * a readString in the constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(allot_fee)
        parcel.writeString(member_price)
        parcel.writeString(member_promotion_txt)
        parcel.writeString(order_num)
        parcel.writeString(deposit_price)
        parcel.writeString(total_price)
        parcel.writeString(base_allot_fee)
        parcel.writeString(base_member_price)
        parcel.writeString(base_deposit_price)
        parcel.writeString(base_order_num)
        parcel.writeString(base_total_price)
    }

    /**
     * Only strings are written and no file descriptors, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<FirstRechargePromotion> {
        override fun createFromParcel(parcel: Parcel): FirstRechargePromotion {
            return FirstRechargePromotion(parcel)
        }

        /**
         * Returns nulls of the requested size for the caller to fill.
         */
        override fun newArray(size: Int): Array<FirstRechargePromotion?> {
            return arrayOfNulls(size)
        }
    }
}
