/*
 * Holds one purchasable item read from JSON through Gson, each server key mapped by
 * @SerializedName onto a mutable property, plus a selection flag required by IRechargeSelect.
 * Counts, amounts and flags all arrive as strings, so callers must parse them before doing any
 * arithmetic or comparison.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

data class KA(
        @SerializedName("id")
        var id: String = "",

        /**
         * 名称
         */
        @SerializedName("name")
        var name: String = "",

        /**
         * 图片地址
         */
        @SerializedName("pic")
        var pic: String = "",

        /**
         * 金额
         */
        @SerializedName("price")
        var price: String = "",

        /**
         * 销售数量
         */
        @SerializedName("sale_num")
        var saleNum: String = "",

        /**
         * 已销售数量
         */
        @SerializedName("saled_num")
        var saledNum: String = "",

        /**
         * 库存预警
         */
        @SerializedName("warn_num")
        var warnNum: String = "",

        /**
         * 是否推荐
         */
        @SerializedName("is_recommend")
        var isRecommend: String = "",

        /**
         * 描述
         */
        @SerializedName("description")
        var description: String = "",

        /**
         *当前账户是否购买过此项
         */
        @SerializedName("is_buy")
        var isBuy: String = "",

        @SerializedName("is_err_time")
        var isErrTime: String = "",

        /**
         *  有效天数
         */
        @SerializedName("valid_days")
        var validDays: String = "",

        /**
         * 余额
         */
        @SerializedName("balance_num")
        var balanceNum: String = "",

        /**
         *基础金额
         */
        @SerializedName("base_amount")
        var baseAmount: String = "",

        /**
         * 活动金额
         */
        @SerializedName("activity_amount")
        var activityAmount: String = "",

        @SerializedName("ladder")
        var ladder: String = "",

        @SerializedName("collaborate_cycle")
        var collaborateCycle: String = "",

        /**
         * 等级
         */
        @SerializedName("lev")
        var lev: String = "",

        @SerializedName("ad_resource")
        var adResource: String = "",

        @SerializedName("activity_operation")
        var activityOperation: String = "",

        @SerializedName("content_operation")
        var contentOperation: String = "",

        @SerializedName("month_allot")
        var monthAllot: String = "",

        @SerializedName("warranty_num")
        var warrantyNum: String = "",

        @SerializedName("activity")
        var activity: Active=Active(),

        override var isSelected: Boolean = false
) : IRechargeSelect
