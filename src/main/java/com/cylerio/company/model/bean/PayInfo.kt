/*
 * Holds the payment summary the server returns, which Gson fills from JSON by matching each
 * SerializedName key to a property, across several topics: site balance and deductions, service
 * fees, deposit, member pricing, allot and KA options, and shop order details. Money figures and
 * most flags arrive as strings, so any code that does arithmetic or comparisons must parse them
 * first. A few permission flags and mode values are Ints that default to 0. Nested lists and
 * objects carry the per-item detail.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Gson uses that constructor, so a key absent from the JSON keeps its default value, an empty
 * string, 0, an empty list or a fresh nested object, rather than being left null. All properties
 * are var and sit in the primary constructor, so equals, hashCode and copy cover every field, and
 * any value can be changed after parsing. The feePlus and feeAdd lists are typed as Any. Gson
 * therefore gives their elements as generic values, with JSON objects as maps and numbers as
 * Double, and readers must cast each element. The payAmountList and kaList properties are
 * MutableLists and can be edited in place. Keys mix snake_case and camelCase, such as
 * drawUserCount and accountBalance. Each SerializedName string must match the server's key
 * exactly, so renaming a Kotlin property is safe but editing the annotation text changes which key
 * is read.
 */
data class PayInfo(
        //工地余额
        @SerializedName("wallet_amount") var walletAmount: String = "",
        //累计抵扣加项
        @SerializedName("deduction_plus_count") var deductionPlusCount: String = "",
        //本次抵扣加项
        @SerializedName("deduction_plus_this") var deductionPlusThis: String = "",
        //应付金额
        @SerializedName("count_pay_amount") var countPayAmount: String = "",
        //实付金额
        @SerializedName("need_pay_amount") var needPayAmount: String = "",
        //服务费金额
        @SerializedName("service_amount") var serviceAmount: String = "",
        //服务费金额文字说明
        @SerializedName("service_amount_text") var serviceAmountText: String = "",
        //累计已付金额
        @SerializedName("paid_amount") var paidAmount: String = "",
        //支付节点名
        @SerializedName("pay_node_name") var payNodeName: String = "",
        //节点ID
        @SerializedName("node_id") var nodeId: String = "",
        @SerializedName("paying_time") var payingTime: String = "",
        @SerializedName("paying_time_text") var payingTimeText: String = "",
        @SerializedName("warn_text") var warnText: String = "",
        @SerializedName("activity_left_days") var activityLeftDays: String = "",
        @SerializedName("house_type_1") var houseType1: String = "",
        @SerializedName("house_type_3") var houseType3: String = "",
        @SerializedName("house_type_10") var houseType10: String = "",
        @SerializedName("house_type_20") var houseType20: String = "",
        @SerializedName("fee_plus") var feePlus: List<Any> = ArrayList(),
        @SerializedName("fee_add") var feeAdd: List<Any> = ArrayList(),
        //抵扣加项总额
        @SerializedName("plus_total") var plusTotal: String = "",
        //增减工程总额
        @SerializedName("add_total") var addTotal: String = "",
        @SerializedName("typeid") var typeId: String = "",
        @SerializedName("code") var code: String = "",
        @SerializedName("isHint") var isHint: String = "",
        @SerializedName("drawUserCount") var drawUserCount: String = "",
        @SerializedName("drawAmount") var drawAmount: String = "",
        @SerializedName("title") var title: String = "",
        @SerializedName("detail") var detail: List<Detail> = ArrayList(),
        //定金金额
        @SerializedName("deposit_amount") var depositAmount: String = "",
        //定金是否允许支付
        @SerializedName("is_deposit_allow_pay") var isDepositAllowPay: Int = 0,
        @SerializedName("is_tech_allow_pay") var isTechAllowPay: Int = 0,
        @SerializedName("member_price") var memberPrice: String = "",
        @SerializedName("member_type") var memberType: String = "",
        @SerializedName("member_num") var memberNum: String = "",
        @SerializedName("member_price_orgin") var memberPriceOrgin: String = "",
        @SerializedName("member_is") var memberIs: String = "",
        @SerializedName("member_expiry") var memberExpiry: String = "",
        @SerializedName("is_allot_allow_pay") var isAllotAllowPay: Int = 0,
        @SerializedName("allot_custom") var allotCustom: String = "",
        @SerializedName("pay_amount_list") var payAmountList: MutableList<PayAmount> = ArrayList(),
        @SerializedName("shop_allot_mode") var shopAllotMode: Int = 0,
        @SerializedName("shop_allot_activity") var shopAllotActivity: ShopAllotActivity = ShopAllotActivity(),

        @SerializedName("accumulatedAmount") var accumulatedAmount: String = "",
        @SerializedName("allotDedAmount") var allotDedAmount: String = "",
        @SerializedName("accountBalance") var accountBalance: String = "",
        @SerializedName("is_ka_allow_pay") var isKaAllowPay: Int=0,
        @SerializedName("ka_custom") var kaCustom: String="",
        @SerializedName("ka_list")var kaList:MutableList<KA> =ArrayList(),
        //商城相关字段------------------
        @SerializedName("site_name") var siteName: String="",
        @SerializedName("shop_name") var shopName: String="",
        @SerializedName("enter_way") var enterWay: String="",
        @SerializedName("offline_order_have") var offlineOrderHave: String="",
        @SerializedName("offline_order_allow") var offlineOrderAllow: String="",
        @SerializedName("offline_order_goods") var offlineOrderGoods: List<OfflineOrderGood> =ArrayList(),
        @SerializedName("order_part_payid") var orderPartPayid: String="",
        @SerializedName("shop_order") var shopOrder: ShopOrder= ShopOrder(),
        //鸳鸯包类型
        @SerializedName("shop_allot_bag_type") var shopAllotBagType: Int=0

)
