/*
 * Holds one shop's profile, booking counts, price and comment summary as a plain mutable data
 * holder.
 */
package com.cylerio.company.model.bean

/**
 * Every one of the fifteen properties defaults, so Kotlin also emits a no-argument constructor.
 * equals, hashCode and copy cover all of them. Counts, praise rate and price are stored as text
 * and must be parsed by callers. Because the fields are var, changing one alters hashCode, so
 * don't mutate an instance while it sits in a hash-based collection.
 */
data class DiaryShopInfo(

        /**
         * 店铺ID号
         */
        var shop_id: String = "",
        /**
         * 店铺短名字
         */
        var short_name: String = "",
        /**
         * 平均装修花费
         */
        var average_decoration_cost: String = "",
        /**
         * 店铺所属市
         */
        var area_id: String = "",
        /**
         * 店铺所属区
         */
        var site_id: String = "",
        /**
         * 店铺Logo
         */
        var logo_img: String = "",
        /**
         * 累计预约数量
         */
        var reservation_number: String = "",
        /**
         * 今日预约量
         */
        var reservation_tody_number: String = "",
        /**
         * 好评率
         */
        var public_praise: String = "",
        /**
         * 店铺所在城市
         */
        var register_area_name: String = "",
        /**
         * 店铺所在区
         */
        var site_name: String = "",
        /**
         * 店铺最底价
         */
        var price: String = "",
        var unit: String = "",

        // 评论
        var all_commcount: String = "",
        var comment_content: String = ""


)
