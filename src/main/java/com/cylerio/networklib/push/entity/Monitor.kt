/*
 * Monitoring record filled through Builder. Each Builder setter writes one field of a single
 * Monitor and returns the builder for chaining. build returns that same instance, so later setter
 * calls still change a Monitor already built. Fields never set stay 0 or null.
 */
package com.cylerio.networklib.push.entity

/**
 * 说明: 监控信息(接口异常、热修复结果等)，由MonitorClient转为JSON上报
 * level 或 type 为 1 时先缓存到本地，否则直接上报
 */
class Monitor {
    var type: Int = 0
    var level: Int = 0
    /** 出错的页面 **/
    var page: String? = null
    /** 出错的功能 **/
    var function: String? = null
    var code: Int = 0
    var url: String? = null
    var desc: String? = null
    var params: Map<String, String>? = null

    class Builder {
        private val monitor = Monitor()

        fun type(type: Int) = apply { monitor.type = type }

        fun level(level: Int) = apply { monitor.level = level }

        fun page(page: String) = apply { monitor.page = page }

        fun function(function: String) = apply { monitor.function = function }

        fun code(code: Int) = apply { monitor.code = code }

        fun url(url: String) = apply { monitor.url = url }

        fun desc(desc: String) = apply { monitor.desc = desc }

        fun params(params: Map<String, String>) = apply { monitor.params = params }

        fun build(): Monitor = monitor
    }
}
