/*
 * Holds one penalty record read by Gson from snake_case JSON keys, covering the fine, the
 * order-stop period, and the rule and reason behind it.
 */
package com.cylerio.company.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson can use it,
 * which keeps defaults such as fine "0" when a key is absent.
 */
data class PunishDetail(
        @SerializedName("log_id") var logId: String = "",
        @SerializedName("punish_type") var type: String = "",//惩罚类型
        @SerializedName("type_text") var typeText: String = "", //惩罚类型名称
        @SerializedName("punish_time") var punishTime: String = "",//惩罚时间
        @SerializedName("order_id") var orderId: String = "",
        @SerializedName("shop_id") var shopId: String="",
        @SerializedName("data_status") var dataStatus: Int=0, //数据状态
        @SerializedName("order_no") var orderNo: String = "",
        @SerializedName("fine") var fine: String = "0",//罚款金额
        @SerializedName("stopday") var stopday: String = "", //停单天数
        @SerializedName("stop_start_time") var stopStartTime: String = "",//停单开始时间
        @SerializedName("stop_end_time") var stopEndTime: String = "",//停单结束时间
        @SerializedName("opt_reason") var reason: String = "",//惩罚原因
        @SerializedName("rule_content") var ruleContent: String = "" //惩罚项目
) {
}
