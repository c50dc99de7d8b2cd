/*
 * Holds one order as parsed from server JSON, with each property bound to its JSON key by
 * @SerializedName and given a default, so a key missing from the response leaves an empty string,
 * zero, empty list or fresh nested object. Because every constructor parameter has a default,
 * Kotlin also emits a no-argument constructor that Gson can use to create instances. Most integer
 * fields are flags or status codes whose meanings sit in the trailing comments. The one computed
 * member, nearbySearch, copies the housing name, address and coordinates into the nested
 * NearbySearchHouse so it can be passed on as a map search target.
 */
package com.cylerio.company.model.bean

import com.baidu.mapapi.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * 订单信息.
 */
data class Info(
        @SerializedName("measuring_feedback_time")
        var measuring_feedback_time: Long = 0,//量房反馈时间

        @SerializedName("housing_name")
        var housingName: String = "",//小区名称
        @SerializedName("name")
        var name: String = "",//业主姓名
        @SerializedName("mobile")
        var mobile: String = "",//业主电话
        @SerializedName("structure_name")
        var structureName: String = "",//楼盘结构
        @SerializedName("room_name")
        var roomName: String = "",//几室
        @SerializedName("hall_name")
        var hallName: String = "",//几厅
        @SerializedName("type")
        var type: Int = 0,//工程类型
        @SerializedName("order_add_time")
        var orderAddTime: String = "",//订单添加时间
        @SerializedName("receive_time")
        var receiveTime: String = "",//接收时间
        @SerializedName("area_name")
        var areaName: String = "",//城市
        @SerializedName("order_no")
        var orderNo: String = "",//订单编号
        @SerializedName("contract_amount")
        var contractAmount: String = "",//合同金额
        @SerializedName("contract_work_time")
        var contractWorkTime: String = "",//开工时间
        @SerializedName("contract_word_end_time")
        var contractWordEndTime: String = "",//完工时间
        @SerializedName("high_quality")
        var highQuality: Int = 0,//是否高品质
        @SerializedName("scheduleInfo")
        var scheduleInfo: String = "",//请假详情说明
        @SerializedName("scheduleUrl")
        var scheduleUrl: String = "",//请假证明图片
        @SerializedName("schedule")
        var schedule: Int = 0,//项目经理是否安排请假
        @SerializedName("cancel_before_schedule")
        var cancelBeforeSchedule: Int = 0,//用户请假后是否取消订单
        @SerializedName("schedule_title")
        var scheduleTitle: String = "",//安排请假标题
        @SerializedName("schedule_status")
        var scheduleStatus: String = "",//及请假状态：等待审核、稍安勿躁
        @SerializedName("schedule_content")
        var scheduleContent: List<String> = emptyList(),//安排请假描述
        @SerializedName("button_name")
        var buttonName: String = "",//订单申请安排请假、取消安排请假
        @SerializedName("is_complaint")
        var isComplaint: Int = 0,//是否有投诉：0：无投诉，1有投诉
        @SerializedName("parent_id")
        var parendID: String = "",//父订单id
        @SerializedName("order_status")
        var orderStatus: Int = 0,//订单状态
        @SerializedName("miss_order")
        var missOrder: Int = 0,//是否漏单 0：否，1：是
        @SerializedName("order_id")
        var orderId: String = "",//订单id
        @SerializedName("shop_is_free")
        var isFreeShop: Int = 0,//商家是否放弃
        @SerializedName("open_free_call")
        var isFreeCall: String = "",//能否打免费电话
        @SerializedName("measuring_time")
        var measuringTime: Long = 0,//计划量房时间戳
        @SerializedName("tips_img")
        var tipsImg: String = "",//待量房订单详情中车险保×质保金图片
        @SerializedName("tags")
        var tag: OrderTag = OrderTag(),//订单标签
        @SerializedName("allot_data")
        var allotData: OrderAllotData = OrderAllotData(),
        @SerializedName("pay_time")
        var payTime: String = "",
        @SerializedName("address")
        var address: String = "",//房间详细地址
        @SerializedName("review_status")
        var reviewStatus: Int = 0, //图纸审核结果 0：审核中，1：审核通过，2：审核不通过
        @SerializedName("process_content")
        var processContent: String = "",//图纸审核进展
        @SerializedName("lng")
        var lng: Double = 0.0,//订单详情页，返回经度
        @SerializedName("lat")
        var lat: Double = 0.0,//订单详情页，返回纬度
        @SerializedName("node_id")
        var nodeId: Int = 0,//节点ID
        @SerializedName("give_coupon_flg")
        var couponFlg: Int = 0,//是否有优惠卷 0 （没有）1（有）
        @SerializedName("add_cost_flg")
        var addCostFlg: Int = 0,//是否客户加钱 0 (没有加钱) 1本人加钱 2闺蜜加钱
        @SerializedName("observer_name")
        var observerName: String = "",//观察者名字
        @SerializedName("record_time")
        var recordTime: String = "",//记录时间

        @SerializedName("house_room_style")
        var houseRoomStyle: String = "",//需求-房间风格
        @SerializedName("house_budget")
        var houseBudget: String = "",//需求-预算
        @SerializedName("house_remark")
        var houseRemark: String = "",//需求-详细描述
        @SerializedName("open_nofree_call")
        var isNoFreeCall: String = "",//是否显示扣点拨打电话按钮 ：0：隐藏 ， 1：显示
        @SerializedName("able_cancel")
        var ableCancel: Int = 1,//判断是否可取消
        @SerializedName("unable_cancel_tips")
        var unableCancelTips: String = "",//无法申诉取消原因
        @SerializedName("self_deal_text")
        var selfDealText: String = "",//取消订单文案
        @SerializedName("appeal_status")
        var appealStatus: Int = 0,//公司取消订单 1：待审核 2：处理中 3：已拨回
        @SerializedName("appeal_text")
        var appealText: String = "",//申诉文案
        @SerializedName("appeal_status_text")
        var appealStatusText: String = "",//申诉进度文案
        @SerializedName("house_area")
        var area: String = "",
        var nearbySearchHouse: NearbySearchHouse = NearbySearchHouse(),
        @SerializedName("track_remark")
        var trackRemark: TrackRemark = TrackRemark(),
        @SerializedName("appeal_display_type")
        var appealDisplayType: Int = 0,//申诉列表展示样式
        @SerializedName("have_new")
        var haveNew: Int = 0,//1表示显示new

        @SerializedName("decorate_purpose")
        var decoratePurpose: String = "", //装修目的

        @SerializedName("is_free_allot")
        var isFreeAllot: Int = 0, //是否为原有集团免费领取：0 否   1 是

        @SerializedName("track_operation")
        var track_operation: List<FollowOperateItem> = emptyList() //跟单操作
) {
    // Each read changes the stored nearbySearchHouse instance and returns it, so no new object is
    // created. Every caller therefore shares one instance, and a reference taken earlier shows the
    // values from the latest read. Until this getter runs, that object keeps whatever was parsed
    // from JSON or its default values.
    val nearbySearch: NearbySearchHouse
        get() {
            // Falls back to the city when the community name is empty. For example, housingName ""
            // with areaName "X" gives name "X", while any non-empty housingName is used as is.
            // Only the exact empty string triggers the fallback, so a name made of spaces is kept.
            nearbySearchHouse.name = if (housingName.isEmpty()) areaName else housingName
            nearbySearchHouse.address = address
            // LatLng takes latitude first and longitude second, which is the reverse of the order
            // in which the lng and lat properties are declared. If the response had no
            // coordinates, both stay 0.0 and the location becomes (0.0, 0.0).
            nearbySearchHouse.location = LatLng(lat, lng)
            // Returns the object that was just updated, so the three assignments above are applied
            // before any caller sees it.
            return nearbySearchHouse
        }
}
