/*
 * Holds the server's data for the accept-order-number setting screen, as Gson parses it: limits
 * and tips, the area, decorate-type and fee lists, and the last saved setting. Area and
 * AllotFeeConf are Parcelable so they can be put in intents or bundles. In each of them the Parcel
 * constructor reads fields in the order writeToParcel writes them, and any change to one side has
 * to be made to the other. DecorateType nests more DecorateType items in structureType and is not
 * Parcelable.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 接单量设置基础数据：the choices the server offers (areas, decorate types) and the last saved
 * setting. Every parameter has a default, so Gson keeps these values for keys missing from the JSON.
 */
data class AcceptOrderNumBaseData(@SerializedName("site_name")
                                  var siteName: String = "",//   省份+城市
                                  @SerializedName("order_num_max")
                                  var orderNumMax: Int = 0,//   月接单最大可设置量
                                  @SerializedName("new_shop_stock")
                                  var newShopStock: Int = 0,//   新店可设置量
                                  @SerializedName("setting_tips")
                                  var settingTips: String = "",//   设置提示
                                  @SerializedName("structure_type_tips")
                                  var structureTypeTips: String = "",//   房型提示
                                  @SerializedName("area_list")
                                  var areaList: List<Area> = emptyList(),//   接单服务区域
                                  @SerializedName("decorate_type_list")
                                  var decorateTypeList: List<DecorateType> = emptyList(),//   承接装修类型
                                  @SerializedName("last_setting")
                                  var lastSetting: LastSetting = LastSetting(),//   上次的设置
                                  @SerializedName("able_reset_num")
                                  var ableResetNum: Int = 0,//是否可以重新设置属性
                                  @SerializedName("allot_fee_conf")
                                  var allotFeeConf: List<AllotFeeConf> = emptyList(),// 房型及扣费单价
                                  @SerializedName("allot_fee_desc")
                                  var allotFeeDesc: String = "",//派单服务费费用说明
                                  @SerializedName("alert_msg")
                                  var alertMsg: String = ""//重要提示
) {

    /**
     * 上次保存的接单设置
     */
    data class LastSetting(@SerializedName("order_num")
                           var orderNum: Int = 0,
                           @SerializedName("order_num_day")
                           var orderNumDay: Int = 0,
                           @SerializedName("area_id_list")
                           var areaIdList: List<Int> = emptyList(),
                           @SerializedName("decorate_type_id_list")
                           var decorateTypeIdList: List<Int> = emptyList(),
                           @SerializedName("structure_type_id_list")
                           var structureTypeIdList: List<Int> = emptyList())

    /**
     * 区域；isCheck is the selection state on screen, not sent by the server.
     */
    data class Area(@SerializedName("area_id")
                    var areaId: Int = 0,
                    @SerializedName("area_name")
                    var areaName: String = "",
                    var isCheck: Boolean = false) : Parcelable {
        /**
         * Reads int, string, byte in writeToParcel's order; a null string becomes "", and any
         * nonzero byte becomes true.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readByte() != 0.toByte())

        /**
         * Written as areaId, areaName, isCheck. For example, Area(5, name, true) writes 5, the
         * name, then byte 1, which the constructor reads back as true.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(areaId)
            parcel.writeString(areaName)
            parcel.writeByte(if (isCheck) 1 else 0)
        }

        /**
         * 0 because the object holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Android looks
         * up when unparceling.
         */
        companion object CREATOR : Parcelable.Creator<Area> {
            override fun createFromParcel(parcel: Parcel): Area {
                return Area(parcel)
            }

            /**
             * The returned slots are null until the caller fills them.
             */
            override fun newArray(size: Int): Array<Area?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 装修类型；a type may carry its house types (房型) in structureType.
     */
    data class DecorateType(@SerializedName("id")
                            var id: Int = 0,
                            @SerializedName("name")
                            var name: String = "",
                            @SerializedName("structure_type")
                            var structureType: List<DecorateType> = emptyList(),
                            var isCheck: Boolean = false)

    /**
     * 房型及派单服务费（分）
     */
    data class AllotFeeConf(@SerializedName("name")
                            var name: String = "",
                            @SerializedName("price")
                            var price: Int = 0) : Parcelable {
        /**
         * Reads name then price in writeToParcel's order; a null name becomes "".
         */
        constructor(parcel: Parcel) : this(
                parcel.readString() ?: "",
                parcel.readInt())

        /**
         * The order name, price has to match the Parcel constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeInt(price)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion named CREATOR supplies the static field Android needs to rebuild
         * AllotFeeConf.
         */
        companion object CREATOR : Parcelable.Creator<AllotFeeConf> {
            override fun createFromParcel(parcel: Parcel): AllotFeeConf {
                return AllotFeeConf(parcel)
            }

            override fun newArray(size: Int): Array<AllotFeeConf?> {
                return arrayOfNulls(size)
            }
        }
    }
}
