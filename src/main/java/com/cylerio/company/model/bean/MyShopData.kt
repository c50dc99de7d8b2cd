package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 我店铺主界面
 */
class MyShopData(

        var user_name: String = "",        // 用户名
        var mobile: String = "",           // 手机号
        var avatar: String = "",           // 头像
        var surplus_allot_fee: String = "0",    //分配赠送金额
        var surplus_info: String = "-1",   // 剩余保证金
        var member_expiry: String = "",    // 存储其他状态信息时间
        var member_expiry_end: String = "", //vip 到期时间
        var is_vip: String = "",           // vip 状态
        var deposit_amount: String = "",   // 保证金数量
        @SerializedName("ka_expire")
        var kaExpire: String = "",         // ka 年费到期时间

        var no_diary_count: String = "",      // 未读日记数量

        var no_comment_count: String = "",    // 未读评论数量

        var shop_allot_ded: String = "",   // 扣除分配保证金额度占比

        var deposit_amount_ispay: String = "", // 是否支付了保证金

        var is_pay_ka: Int = 0,        // 是否支付了 ka 品牌保证金
        var is_config_ka: Int = 0,     // 是否配置了 ka 品牌
        var member_is: Int = 0,        // 成员状态
        var member_left_day: Int = 0,  // 成员时间
        var member_over_day: Int = 0,  // 过期时间
        var status: Int = 0,       // 用户状态是否正常， 停招扣2%提醒显示
        var comment_no_read_num: String = "", // 消息中心 未读评价数
        var diary_no_read_count: String = "", // 消息中心 未读日志数

        @SerializedName("wallet_amount")
        var walletAmount: Long = 0L,          // 钱包信息
        @SerializedName("role_name")
        var roleName: String = "",           // 角色名称
        @SerializedName("shop_level")
        var shopLevel: String = "",        // 店铺等级
        @SerializedName("shop_allot_bag_type")
        var shopAllotBagType: Int = 0,  // 购买状态  1:升级中  2:品牌选单中  3:已购店 4: 购店流拍

        var frozen_amount: String = "0", //冻结金额(元宝)
        var no_frozen_surplus_amount: String = "0", //公司惩罚待结算（元宝）

        var month_frozen_amount: String = "0", //当月质量专款冻结(元宝)
        var month_def_num: String = "0", //当月接单数
        var next_month_frozen_amount: String = "0", //下月质量专款冻结(元宝)

        var renewal_info: RenewalInfo = RenewalInfo(),

        var has_feedback: Int = 0, //是否显示反馈入口 0 不显示 1显示

        var hotline: String = "",   // 设计师热线

        var operator: OperationManager = OperationManager(),    //投诉电话 任务操作人员信息

        var sale: OperationManager = OperationManager(),      //投诉电话 销售人员信息

        var service_area: String = "",  //覆盖范围

        var return_cash_amount: String = "-1" //返现

)
