/*
 * Holds bank account name, company name, module URL and two bank audit codes that Gson maps from
 * JSON keys, and can be written to an Android Parcel and rebuilt from one. The Parcel constructor
 * and writeToParcel must use the same field order.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ShopTypeName(
        /**
         * 银行账户名
         */
        @SerializedName("account_name")
        var accountName: String = "",
        /**
         * 企业名称
         */
        @SerializedName("legal_name")
        var legalName: String = "",
        @SerializedName("module_url")
        var moduleUrl: String = "",
        @SerializedName("audit_bank_type")
        var auditBankType: Int = -1,
        @SerializedName("status")
        var bankAuditStatus: Int = -1
) : Parcelable {
    /**
     * Reads three strings, then two ints, in writeToParcel's order; a null string makes the
     * non-null assertion throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt()) {
    }

    /**
     * Any change in field order or count here must be matched in the Parcel constructor, or values
     * land in the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountName)
        parcel.writeString(legalName)
        parcel.writeString(moduleUrl)
        parcel.writeInt(auditBankType)
        parcel.writeInt(bankAuditStatus)
    }

    /**
     * Returns 0 because none of the fields are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable lookup finds it; createFromParcel delegates to the
     * Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ShopTypeName> {
        override fun createFromParcel(parcel: Parcel): ShopTypeName {
            return ShopTypeName(parcel)
        }

        override fun newArray(size: Int): Array<ShopTypeName?> {
            return arrayOfNulls(size)
        }
    }

}
