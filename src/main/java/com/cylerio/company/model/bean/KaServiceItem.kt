package com.cylerio.company.model.bean

/**
 * 一个KA服务套餐。Counts arrive as strings; slave_status 1 means activated, and then
 * valid_stime/valid_etime (timestamp strings) bound the cooperation.
 */
data class KaServiceItem(
        //合作天数
        var collaborate_cycle: String? = "",
        //工单量
        var warranty_num: String? = "",
        //广告资源（分）
        var ad_resource: String? = "",
        //活动运营次数
        var activity_operation: String? = "",
        //内容运营次数
        var content_operation: String? = "",
        //是否激活 1：已激活
        var slave_status: Int = 0,
        var valid_stime: String? = "",
        var valid_etime: String? = ""
)
