/*
 * Groups six sections of a shop's qualification data. Gson maps each section from its JSON key,
 * and each defaults to an empty instance. The class is a Parcelable, so the whole bundle can be
 * passed between Android components. writeToParcel writes the sections as nested parcelables, and
 * the Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.cylerio.company.model.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class ShopQualificationsInfo(
        @SerializedName("base_info")
        var baseInfo: ShopBaseInfo = ShopBaseInfo(),

        @SerializedName("register_info")
        var registerInfo: ShopRegisterInfo = ShopRegisterInfo(),

        @SerializedName("store_info")
        var storeInfo: ShopStoreInfo = ShopStoreInfo(),

        @SerializedName("qualifications_info")
        var qualificationsInfo: QualificationsInfo = QualificationsInfo(),

        @SerializedName("legal_person_info")
        var legalPersonInfo: ShopLegalPersonInfo = ShopLegalPersonInfo(),

        @SerializedName("admin_info")
        var adminInfo: ShopAdminInfo = ShopAdminInfo()
) : Parcelable {
    /**
     * Reads the six sections in exactly the order writeToParcel writes them, from base info to
     * admin info; swapping any two reads would hand data to the wrong field. Each read passes that
     * section's own class loader so the nested type can be found.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<ShopBaseInfo>(ShopBaseInfo::class.java.classLoader),
            parcel.readParcelable<ShopRegisterInfo>(ShopRegisterInfo::class.java.classLoader),
            parcel.readParcelable<ShopStoreInfo>(ShopStoreInfo::class.java.classLoader),
            parcel.readParcelable<QualificationsInfo>(QualificationsInfo::class.java.classLoader),
            parcel.readParcelable<ShopLegalPersonInfo>(ShopLegalPersonInfo::class.java.classLoader),
            parcel.readParcelable<ShopAdminInfo>(ShopAdminInfo::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(baseInfo, flags)
        parcel.writeParcelable(registerInfo, flags)
        parcel.writeParcelable(storeInfo, flags)
        parcel.writeParcelable(qualificationsInfo, flags)
        parcel.writeParcelable(legalPersonInfo, flags)
        parcel.writeParcelable(adminInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static field it looks up when unparceling; newArray
     * returns an all-null array that the caller fills.
     */
    companion object CREATOR : Parcelable.Creator<ShopQualificationsInfo> {
        override fun createFromParcel(parcel: Parcel): ShopQualificationsInfo {
            return ShopQualificationsInfo(parcel)
        }

        override fun newArray(size: Int): Array<ShopQualificationsInfo?> {
            return arrayOfNulls(size)
        }
    }


}
