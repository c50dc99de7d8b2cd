/*
 * Crash report: the BaseReport fields plus the crash text, device model, OS version and a page id.
 */
package com.cylerio.networklib.push.entity

/**
 * 说明: 崩溃上报
 */
class CRASH : BaseReport() {
    var crashinfo: String? = null
    /** 机型 **/
    var mtype: String? = null
    /** 系统版本 **/
    var mversion: String? = null
    var pageid: Int = 0
}
