package com.cylerio.networklib.push.entity

/**
 * 说明: 页面浏览上报
 */
class PV : BaseReport() {
    /**
     * type stays 0 here. The caller sets it, 1 for a page view.
     */
    var className: String? = null
    /** 进入页面的时间 **/
    var stime: Long = 0
    /** 离开页面的时间 **/
    var etime: Long = 0
}
