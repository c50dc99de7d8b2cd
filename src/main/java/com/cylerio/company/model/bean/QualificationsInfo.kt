/*
 * Holds five qualification strings that Gson fills from the annotated JSON keys, and makes them
 * Parcelable: writeToParcel writes the fields in a fixed order, and CREATOR rebuilds the object
 * through the Parcel constructor, which reads them back in that same order.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 资质信息
 */
data class QualificationsInfo(
        @SerializedName("img_enterprise_qualification")
        var imgEnterpriseQualification: String = "",    //企业资质
        @SerializedName("img_trade_mark_license")
        var imgTradeMarkLicense: String = "",   //商标授权书
        @SerializedName("img_brand_licensing")
        var imgBrandLicensing: String = "",  //品牌授权书
        @SerializedName("img_prod_cert")
        var imgProdCert: String = "", //产品许可证
        @SerializedName("img_honor_cert")
        var imgHonorCert: String = ""   //荣誉证书
) : Parcelable {
    /**
     * Reads the strings by position, so this order must match writeToParcel; swapping two lines
     * would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imgEnterpriseQualification)
        parcel.writeString(imgTradeMarkLicense)
        parcel.writeString(imgBrandLicensing)
        parcel.writeString(imgProdCert)
        parcel.writeString(imgHonorCert)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<QualificationsInfo> {
        override fun createFromParcel(parcel: Parcel): QualificationsInfo {
            return QualificationsInfo(parcel)
        }

        override fun newArray(size: Int): Array<QualificationsInfo?> {
            return arrayOfNulls(size)
        }
    }

}
