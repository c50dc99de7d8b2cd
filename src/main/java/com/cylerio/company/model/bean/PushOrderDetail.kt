/*
 * Holds the details of one pushed order: order and shop ids, customer contact, property data and
 * several timing and flag fields. Every field has a default, either an empty string or zero, so an
 * instance can be created with no arguments and filled in afterwards.
 */
package com.cylerio.company.model.bean

import java.io.Serializable

/**
 * As a data class, it bases equals, hashCode and copy on all constructor fields. Because every
 * field is a var, changing one after insertion into a hash-based set or map changes its hash.
 * Serializable allows the object to go through Java serialization whole.
 */
data class PushOrderDetail(
        //订单id
        var order_id: String = "",
        //店铺ID
        var shop_id: String = "",
        var area_name: String = "",
        var house_name: String = "",
        //楼盘id
        var house_id:String="",
        //地址--
        var house_address: String = "",
        //姓名
        var name: String = "",
        //性别
        var sex: Int = 0,
        var date: String = "",
        //备注
        var remark: String = "",
        //建筑面积
        var area: String = "",
        var lot: String = "",
        //户型
        var house_type: String = "",
        var lat: String = "",
        var type: Int = 0,
        //是否有钥匙
        var is_possession: Int = 0,
        var possession_text: String = "",
        //意向店铺
        var intention_shop: Int = 0,
        var source: String = "",
        var source_type: String = "",
        //客户电话
        var dispaly_number: String = "",
        //是否免费订单
        var shop_free: String = "",
        //提示语
        var msg: String = "",
        var grab_allowsec: Int = 0,
        //量房时间
        var liang_date: String = "",
        var real_data: String = ""
) : Serializable
