/*
 * Holds an order's appeal details as strings, and every field defaults to empty, so a no-argument
 * instance exists.
 */
package com.cylerio.company.model.bean

data class OrderAppealOrderInfo(var area_name: String = "",//业务城市
                                var name: String = "",//客户姓名
                                var mobile: String = "",//客户手机
                                var allot_time: String = "",//派单时间
                                var order_no: String = ""//订单号
)
