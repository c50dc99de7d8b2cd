/*
 * Wraps a map search result (PoiInfo) so it can be passed as a Parcelable. Text fields are copied
 * through nullToEmpty, and the POI type, location and two flags are kept as given. getLat and
 * getLng return the coordinates as strings. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, and CREATOR uses that constructor to rebuild an instance.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo

import unnamed.nullToEmpty

@Suppress("NAME_SHADOWING")
class NearbySearchHouse(poi: PoiInfo) : Parcelable {

    var name = // 标识点的名称
            nullToEmpty(poi.name)
    var uid = // 用于查询POI详细信息的uid
            nullToEmpty(poi.uid)
    var address = // 地址
            nullToEmpty(poi.address)
    var phoneNum = // 电话号码
            nullToEmpty(poi.phoneNum)
    var postCode = // 邮政编码
            nullToEmpty(poi.postCode)
    /**
     * This is not written to the parcel, so a copy rebuilt from one keeps the type of the empty
     * PoiInfo from the no-arg constructor.
     */
    var type: PoiInfo.POITYPE? = poi.type // POI的类型
    var location: LatLng? = poi.location // 标识点的经纬度坐标
    var hasCaterDetails = poi.hasCaterDetails  // 标识点是否有团购信息或者优惠信息
    var isPano = poi.isPano  // 标识点是否有街景

    fun getLat(): String {
        // Returns an empty string when location is null; a latitude of 39.9 gives "39.9".
        return location?.latitude?.toString() ?: ""
    }

    fun getLng(): String {
        return location?.longitude?.toString() ?: ""
    }

    constructor() : this(PoiInfo())

    /**
     * Begins from an empty PoiInfo, then reads the fields in exactly the order writeToParcel wrote
     * them.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        uid = parcel.readString()
        address = parcel.readString()
        phoneNum = parcel.readString()
        postCode = parcel.readString()
        location = parcel.readParcelable(LatLng::class.java.classLoader)
        // Each flag is stored as one byte, so any non-zero byte reads back as true.
        hasCaterDetails = parcel.readByte() != 0.toByte()
        isPano = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(uid)
        parcel.writeString(address)
        parcel.writeString(phoneNum)
        parcel.writeString(postCode)
        parcel.writeParcelable(location, flags)
        parcel.writeByte(if (hasCaterDetails) 1 else 0)
        parcel.writeByte(if (isPano) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NearbySearchHouse> {
        override fun createFromParcel(parcel: Parcel): NearbySearchHouse {
            return NearbySearchHouse(parcel)
        }

        override fun newArray(size: Int): Array<NearbySearchHouse?> {
            return arrayOfNulls(size)
        }
    }

}
