/*
 * Holds one settlement configuration and lets it pass through an Android Parcel: writeToParcel
 * writes the five fields, the Parcel constructor reads them back, and CREATOR calls that
 * constructor to rebuild instances.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 结算配置
 *
 * @property settle_id Int
 * @property settle_key String
 * @property settle_name String
 * @property collection_ratio Double
 * @property amount String
 */
data class SettleConf(var settle_id: Int = 0, var settle_key: String = "", var settle_name: String = "", var collection_ratio: Double = 0.toDouble(), var amount: String = "--") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order and types here must match the reads in the Parcel constructor exactly, or every
     * later value is read from the wrong place.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.settle_id)
        dest.writeString(this.settle_key)
        dest.writeString(this.settle_name)
        dest.writeDouble(this.collection_ratio)
        dest.writeString(this.amount)
    }

    /**
     * Each !! on a string read throws if the parcel holds null for that string.
     */
    constructor(`in`: Parcel) : this(`in`.readInt(), `in`.readString()!!, `in`.readString()!!, `in`.readDouble(), `in`.readString()!!) {}

    companion object CREATOR : Parcelable.Creator<com.cylerio.company.model.bean.SettleConf> {
        override fun createFromParcel(source: Parcel): com.cylerio.company.model.bean.SettleConf {
            return com.cylerio.company.model.bean.SettleConf(source)
        }

        override fun newArray(size: Int): Array<com.cylerio.company.model.bean.SettleConf?> {
            return arrayOfNulls<com.cylerio.company.model.bean.SettleConf?>(size)
        }
    }
}
