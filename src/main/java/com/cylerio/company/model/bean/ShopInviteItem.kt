/*
 * Holds one row of an invite-record list and makes it Parcelable so it can pass between Android
 * components. writeToParcel writes the four strings in declared order, and CREATOR rebuilds the
 * object through the Parcel constructor, which reads them back in that same order.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 师傅邀请记录 -- 列表数据元素
 */
@Suppress("UNCONDITIONAL_JUMP_FROM_LAST_STATEMENT")
data class ShopInviteItem(
        var shop_name: String?,             // 店铺名称
        var contact_phone: String?,         // 手机号码
        var has_login: String?,             // 是否登录
        val add_allot_lev: String?          // 等级名称
) : Parcelable {
    /**
     * Reads the fields by position, so this sequence must stay in step with writeToParcel.
     * Reordering either side silently swaps values, such as the phone landing in shop_name.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shop_name)
        parcel.writeString(contact_phone)
        parcel.writeString(has_login)
        parcel.writeString(add_allot_lev)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShopInviteItem> {
        override fun createFromParcel(parcel: Parcel): ShopInviteItem {
            return ShopInviteItem(parcel)
        }

        override fun newArray(size: Int): Array<ShopInviteItem?> {
            return arrayOfNulls(size)
        }
    }
}
