/*
 * Common fields that every report entity shares; PV, CV and CRASH extend it. Any field not set
 * stays null or zero.
 */
package com.cylerio.networklib.push.entity

/**
 * 说明: 上报数据的公共字段，由ReportClient转为JSON入库并推送
 */
open class BaseReport {
    /** 上传标识 **/
    var seqid: String? = null
    /** 上报类型(1 PV，2 CV，6 CRASH，7 激活) **/
    var type: Int = 0
    var tag: String? = null
    var channel: String? = null
    var appid: Long = 0
    var timestamp: Long = 0
    var lat: Double = 0.0
    var lng: Double = 0.0
    var machineid: String? = null
    var deviceid: String? = null
    var network: String? = null
    /** 设备所属平台，1 android **/
    var platform: Int = 0
    var siteid: Int = 0
    var userid: Int = 0
    var shopid: Int = 0
    /**
     * Optional extra key-value pairs, null when none are given.
     */
    var other: Map<String, String>? = null
}
