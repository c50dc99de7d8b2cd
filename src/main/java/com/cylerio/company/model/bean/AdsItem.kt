package com.cylerio.company.model.bean

/**
 * 广告项（横幅、活动、教程视频、荣誉）。Fields stay null when the JSON omits them.
 */
class AdsItem {

    /**
     * Every field may be null, so callers must handle a missing image or url.
     */
    var id: String? = null
    //广告名称
    var ad_name: String? = null
    //图片地址
    var images: String? = null
    //跳转地址
    var url: String? = null
    var type: String? = null
    //活动类型 1：官方 2：小店活动 3：低价订单
    var active_type: Int = 0
}
