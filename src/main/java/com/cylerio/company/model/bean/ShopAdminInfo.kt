/*
 * Admin contact details and two ID card image references, mapped from Gson keys and carried
 * between screens as a parcel of five strings. Every property has a default, so constructing it
 * with no arguments gives all empty strings.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 商家资质：管理员信息
 */
data class ShopAdminInfo(
        @SerializedName("name")
        var name: String = "",//管理员姓名
        @SerializedName("mobile")
        var mobile: String = "",//管理员电话
        @SerializedName("img_admin_card_front")
        var imgAdminCardFront: String = "",//管理员身份证正面照
        @SerializedName("img_admin_card_back")
        var imgAdminCardBack: String = "",//管理员身份证反面照
        @SerializedName("merchants_manager_mobile")
        var merchantsManagerMobile: String = ""//招商经理电话
) : Parcelable {

    /**
     * Reads the strings in the same order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString())

    /**
     * Fixed order: name, mobile, card front, card back, manager mobile. A new field needs a
     * writeString here and a readString at the same place in the Parcel constructor, or every
     * later field is shifted.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(mobile)
        writeString(imgAdminCardFront)
        writeString(imgAdminCardBack)
        writeString(merchantsManagerMobile)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ShopAdminInfo> {
        override fun createFromParcel(source: Parcel): ShopAdminInfo = ShopAdminInfo(source)

        override fun newArray(size: Int): Array<ShopAdminInfo?> = arrayOfNulls(size)
    }
}
