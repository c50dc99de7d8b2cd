/*
 * Holds one month's order-taking settings and fees for a shop. Gson fills it from JSON by the
 * serialized names, and Android's Parcelable lets it be passed between components. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order, and CREATOR ties
 * them together when a Parcel is turned back into an object.
 */
package com.cylerio.company.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and a JSON
 * key that is missing keeps its default value. Most numbers and amounts are kept as strings.
 * isNeedPay, goSetting and ableResetNum are Ints read with readInt and written with writeInt.
 * monthDefNumPopup defaults to "0" where the other strings default to "". storeFee,
 * allotFeeCharge, totalFeeCharge, storeFeeNum and storeFeeType are var, so callers can overwrite
 * them after parsing.
 */
data class AcceptOrderNumDetails(@SerializedName("receipt_order_month")
                                 val receiptOrderMonth: String = "",//  接单当月
                                 @SerializedName("order_num")
                                 val orderNum: String = "",//   每月可接单数
                                 @SerializedName("price_unit")
                                 val priceUnit: String = "",//    默认金额
                                 @SerializedName("site_name")
                                 val siteName: String = "",//   省份+城市
                                 @SerializedName("area_list")
                                 val areaList: List<String> = emptyList(),// 可接订单面积范围
                                 @SerializedName("decorate_type_list")
                                 val decorateTypeList: List<String> = emptyList(),// 可接订单装修范围
                                 @SerializedName("structure_type_list")
                                 val structureTypeList: List<String> = emptyList(),// 可接订单户型范围
                                 @SerializedName("store_fee")
                                 var storeFee: String = "",//    需要交纳的保证金
                                 @SerializedName("store_fee_cycle")
                                 val storeFeeCycle: String = "",//   保证金计费周期
                                 @SerializedName("allot_fee_total")
                                 val allotFeeTotal: String = "",//   派单服务费总金额
                                 @SerializedName("allot_fee_balance")
                                 val allotFeeBalance: String = "",//    派单服务费总金额剩余余额
                                 @SerializedName("allot_fee_charge")
                                 var allotFeeCharge: String = "",//         当月派单服务费计费
                                 @SerializedName("total_fee_charge")
                                 var totalFeeCharge: String = "",//    当月总计费
                                 @SerializedName("store_fee_num")
                                 var storeFeeNum: String = "",//    保证金数量
                                 @SerializedName("store_fee_type")
                                 var storeFeeType: String = "",//    保证金类型
                                 @SerializedName("shop_order_id")
                                 val shopOrderId: String = "",//    接单订单ID
                                 @SerializedName("alert_msg")
                                 val alertMsg: String = "",//    提示信息
                                 @SerializedName("price_unit_text")
                                 val priceUnitText: String = "",//    单价标题
                                 @SerializedName("order_num_text")
                                 val orderNumText: String = "",//    数量标题
                                 @SerializedName("balance_ded_tips")
                                 val balanceDedTips: String = "",//    余额抵扣提示
                                 @SerializedName("need_pay")
                                 val isNeedPay: Int = 0,//    是否需要支付
                                 @SerializedName("frozen_amount")
                                 val frozen_amount: String = "",//    冻结金额
                                 @SerializedName("status")
                                 val status: String = "",//       申请状态
                                 @SerializedName("go_setting")
                                 val goSetting: Int = 0,//    是否需要前往设置
                                 @SerializedName("month_def_num_popup")
                                 val monthDefNumPopup: String = "0",//    月度设置弹窗状态
                                 @SerializedName("action_type")
                                 val actionType: String = "",//   操作类型
                                 @SerializedName("unable_modify_tips")
                                 val unableModifyTips: String = "",//   不可修改提示
                                 @SerializedName("renewal_tips")
                                 val renewalTips: String = "",//   续期时间
                                 @SerializedName("setting_tips")
                                 val settingTips: String = "",//   设置时间
                                 @SerializedName("allot_fee_conf")
                                 val allotFeeConf: List<AcceptOrderNumBaseData.AllotFeeConf> = emptyList(),// 类型及数量
                                 @SerializedName("accept_max_day")
                                 val acceptMaxDay: String = "",// 最长接单天数
                                 @SerializedName("accept_max_day_text")
                                 val acceptMaxDayText: String = "",// 最长接单天数提示文案
                                 @SerializedName("able_reset_num")
                                 val ableResetNum: Int = 0,//是否可以重新设置属性
                                 @SerializedName("allot_fee_desc")
                                 val allotFeeDesc: String = ""//派单服务费费用说明
) : Parcelable {
    // Arguments are positional and must follow the order of writeToParcel exactly: 34 values, with
    // Ints at positions 21, 24 and 33 and the typed list at position 30. If a field is added or
    // moved on only one side, every later read lands on the wrong value. For example, readInt
    // would then pick up bytes written by writeString.
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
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
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(AcceptOrderNumBaseData.AllotFeeConf.CREATOR),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()) {
    }

    // Writes all fields in the order of the primary constructor, so a Parcel filled here can be
    // read back by the Parcel constructor above.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(receiptOrderMonth)
        parcel.writeString(orderNum)
        parcel.writeString(priceUnit)
        parcel.writeString(siteName)
        // writeStringList stores the list size and then each string. createStringArrayList on the
        // reading side rebuilds it as an ArrayList.
        parcel.writeStringList(areaList)
        parcel.writeStringList(decorateTypeList)
        parcel.writeStringList(structureTypeList)
        parcel.writeString(storeFee)
        parcel.writeString(storeFeeCycle)
        parcel.writeString(allotFeeTotal)
        parcel.writeString(allotFeeBalance)
        parcel.writeString(allotFeeCharge)
        parcel.writeString(totalFeeCharge)
        parcel.writeString(storeFeeNum)
        parcel.writeString(storeFeeType)
        parcel.writeString(shopOrderId)
        parcel.writeString(alertMsg)
        parcel.writeString(priceUnitText)
        parcel.writeString(orderNumText)
        parcel.writeString(balanceDedTips)
        // isNeedPay is an Int, so it uses writeInt here and readInt in the constructor. Mixing
        // this up with writeString would break the positions of all later fields.
        parcel.writeInt(isNeedPay)
        parcel.writeString(frozen_amount)
        parcel.writeString(status)
        parcel.writeInt(goSetting)
        parcel.writeString(monthDefNumPopup)
        parcel.writeString(actionType)
        parcel.writeString(unableModifyTips)
        parcel.writeString(renewalTips)
        parcel.writeString(settingTips)
        // writeTypedList calls writeToParcel on each AllotFeeConf element. The constructor
        // rebuilds them with AcceptOrderNumBaseData.AllotFeeConf.CREATOR, so that type's own read
        // and write order must also match.
        parcel.writeTypedList(allotFeeConf)
        parcel.writeString(acceptMaxDay)
        parcel.writeString(acceptMaxDayText)
        parcel.writeInt(ableResetNum)
        parcel.writeString(allotFeeDesc)
    }

    // Returns 0 because none of the written values are file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // A companion object named CREATOR becomes a static field with that name. The Parcelable
    // framework looks up that field when it turns a Parcel back into this class.
    companion object CREATOR : Parcelable.Creator<AcceptOrderNumDetails> {
        /**
         * Hands the Parcel to the secondary constructor, which reads the fields in write order.
         */
        override fun createFromParcel(parcel: Parcel): AcceptOrderNumDetails {
            return AcceptOrderNumDetails(parcel)
        }

        /**
         * Used when an array of this type is read from a Parcel. The array starts filled with
         * nulls, and the framework then fills each slot.
         */
        override fun newArray(size: Int): Array<AcceptOrderNumDetails?> {
            return arrayOfNulls(size)
        }
    }
}
