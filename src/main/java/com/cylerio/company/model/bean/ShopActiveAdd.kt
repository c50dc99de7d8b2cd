package com.cylerio.company.model.bean

/**
 * 新增门店活动的表单；ApiRetrofitImpl.addShopActivity sends these fields one by one.
 */
data class ShopActiveAdd(
        var type: Int = 1,
        //礼品活动内容
        var content: String = "",
        //优惠标题
        var discount_txt: String = "",
        //优惠内容
        var discount_content_txt: String = "",
        //代金券金额（分）
        var discount_amount: String = "",
        //满多少可用
        var enough_amount: String = "",
        //代金券数量
        var coupon_num: String = "",
        //有效天数
        var day: String = ""
) {
    /**
     * 代金券（type 4）：amount in fen, condition amount, count and days.
     */
    constructor(type: Int, real_amount: String, condition_amount: String, coupon_num: String, useful_life: String)
            : this(type, discount_amount = real_amount, enough_amount = condition_amount, coupon_num = coupon_num, day = useful_life)

    /**
     * 自定义优惠（type 1）：title and content.
     */
    constructor(status: Int, info: String, content: String)
            : this(1, content = content, discount_txt = info, discount_content_txt = content)
}
