/*
 * Carries one entry of the self-invite record list and makes it Parcelable. Its three strings are
 * written in constructor order and restored through CREATOR and the Parcel constructor.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 自己邀请记录 -- 列表数据元素
 */
@Suppress("UNCONDITIONAL_JUMP_FROM_LAST_STATEMENT")
data class ShopInviteSelfItem(
        var shop_name: String?,                 // 公司名称
        var allot_text: String?,                // 层级
        var add_time: String?                   // 邀请时间
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them, so adding a field means
     * changing both places together.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shop_name)
        parcel.writeString(allot_text)
        parcel.writeString(add_time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShopInviteSelfItem> {
        override fun createFromParcel(parcel: Parcel): ShopInviteSelfItem {
            return ShopInviteSelfItem(parcel)
        }

        override fun newArray(size: Int): Array<ShopInviteSelfItem?> {
            return arrayOfNulls(size)
        }
    }
}
