/*
 * Click report that adds a class name and a method name to the BaseReport fields.
 */
package com.cylerio.networklib.push.entity

/**
 * 说明: 点击上报
 */
class CV : BaseReport() {
    var className: String? = null
    var methodName: String? = null
}
