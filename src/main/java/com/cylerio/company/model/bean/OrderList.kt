/*
 * Holds one order row from the order list, built by Gson from JSON whose keys are given by each
 * SerializedName; most fields are strings that default to empty, so a missing key leaves "" rather
 * than null. The isSelected and nearbySearchHouse parameters carry no SerializedName. The
 * nearbySearch getter fills the nested NearbySearchHouse from this order's own housingName,
 * address, lat and lng, and returns it. That getter writes into the stored object on every read,
 * so nearbySearch and nearbySearchHouse always refer to the same instance.
 */
package com.cylerio.company.model.bean

import com.baidu.mapapi.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * 装修管家订单列表
 */
data class OrderList(
        @SerializedName("name")
        var name:String = "", //客服昵称
        @SerializedName("shop_id")
        var shopId:String = "", //工长id
        @SerializedName("order_id")
        var orderId:String = "", //订单ID
        @SerializedName("area_id")
        var areaId:String = "", //城市ID
        @SerializedName("status")
        var status:String = "", //节点状态  取值范围： 0未开工 21已开工 11 未付款 12 已付款 19 退款退单
        @SerializedName("is_possession")
        var isPossession:String = "", //是否被占房  1-是；0-否
        @SerializedName("housing_name")
        var housingName:String = "", //房屋名称
        @SerializedName("high_quality")
        var highQuality:String = "", //是否优家管家?1-是；0-否
        @SerializedName("is_new_order")
        var isNewOrder:String = "", // 是否新订单 0 否 1 是
        @SerializedName("is_start_comment")
        var isStartComment:String = "", //是否可以评星
        @SerializedName("is_shop_user")
        var isShopUser:String = "", // 是否为工长 0否 1 是
        @SerializedName("structure_name")
        var structureName:String = "", // 房屋结构 之  室
        @SerializedName("room_name")
        var roomName:String = "", // 室
        @SerializedName("hall_name")
        var hallName:String = "", // 厅
        @SerializedName("area_name")
        var areaName:String = "", //  几平
        @SerializedName("schedule_status")
        var scheduleStatus:String = "", //工地状态
        @SerializedName("button_name")
        var buttonName:String = "", //按钮文案
        @SerializedName("schedule")
        var schedule:Int = -1, //按钮接口
        @SerializedName("mobile")
        var mobile:String = "", //业主电话
        @SerializedName("open_free_call")
        var isFreeCall:String = "", //是否可以呼叫回拨(1是 0否)
        @SerializedName("open_nofree_call")
        var isNoFreeCall:String = "", //是否可以下单呼叫( 1是 0否 )
        @SerializedName("appeal_status")
        var appealStatus:Int = 0, //拒单原因
        @SerializedName("order_no")
        var orderNo:String = "", //订单编号
        @SerializedName("shop_user_name")
        var shopUserName:String = "", //装修公司
        @SerializedName("add_time")
        var orderTime:String = "", //下单时间
        @SerializedName("allot_time")
        var allotTime:String = "", //分单时间
        @SerializedName("predict_measuring_time")
        var predictMeasuringTime:String = "", //预约量房时间
        @SerializedName("measuring_time")
        var measuringTime:String = "", //量房时间
        @SerializedName("cancel_time")
        var cancelTime:String = "", //退单时间
        @SerializedName("contract_word_end_time")
        var contractWordEndTime:String = "", //签合同时间
        @SerializedName("contract_work_time")
        var contractWorkTime:String = "", // 预计开工时间
        @SerializedName("last_call_time")
        var lastCallTime:String = "", //最后跟进时间
        @SerializedName("record_time")
        var recordTime:String = "", //(签约时间)
        @SerializedName("pay_time")
        var payTime:String = "", //支付时间
        @SerializedName("address")
        var address: String = "", //详细地址
        @SerializedName("review_status")
        var reviewStatus: Int = 0, //审核状态
        @SerializedName("process_content")
        var processContent: String = "", //进度备注
        @SerializedName("lng")
        var lng: Double = 0.0,//经度
        @SerializedName("lat")
        var lat: Double = 0.0,//纬度
        @SerializedName("node_id")
        var nodeId: Int = 0, //当前节点
        @SerializedName("give_coupon_flg")
        var couponFlg: Int = 0, //是否赠送优惠券
        @SerializedName("add_cost_flg")
        var addCostFlg: Int = 0, //是否可添加预算
        @SerializedName("observer_name")
        var observerName: String = "", //监明文案
        @SerializedName("time_button_name")
        var timeNodeName:String = "", //时间轴按钮名称
        @SerializedName("time_value")
        var timeNodeValue:String = "", //时间轴时间
        @SerializedName("tags")
        var tag: OrderTag = OrderTag(), //订单标签
        var isSelected: Boolean = false, //是否选中
        var nearbySearchHouse: NearbySearchHouse = NearbySearchHouse(),
        @SerializedName("appeal_status_name")
        var appealStatusTitle: String = "", //状态描述
        @SerializedName("is_free_allot")//自由分单批次 0：普通订单 1：自由分单
        var isFreeAllot:Int = 0,
        @SerializedName("tracking_time_text")//跟进时间描述
        var trackingTimeText:String = ""
){
    // Each read refreshes and returns the stored nearbySearchHouse instead of building a new
    // object, so a caller that keeps the result sees later refreshes. Because nearbySearchHouse is
    // a constructor parameter, data-class equals and hashCode include it, and copy() shares the
    // instance between the copies.
    val nearbySearch: NearbySearchHouse
        get() {
            // Gson may leave the field null despite its declared type
            if (nearbySearchHouse == null) {
                // The new instance is stored back in the property rather than used only locally,
                // so the writes below cannot throw on null and later reads reuse this object.
                nearbySearchHouse = NearbySearchHouse()
            }
            // This overwrites name and address on every read, so any values that came from JSON or
            // were set earlier are replaced with this order's own values.
            nearbySearchHouse.name = housingName
            nearbySearchHouse.address = address
            // LatLng takes latitude first and longitude second, the reverse of the field order
            // above. For example, lat = 31.2 and lng = 121.5 gives LatLng(31.2, 121.5). If the
            // JSON has no coordinates, the 0.0 defaults give LatLng(0.0, 0.0). A new LatLng is
            // made on each read.
            nearbySearchHouse.location = LatLng(lat, lng)
            // This returns the instance itself, not a copy, so changes a caller makes to it are
            // kept in this order.
            return nearbySearchHouse
        }
}
