/*
 * Holds one message record; every field is mutable and has a default, so an instance can be built
 * with no arguments.
 */
package com.cylerio.company.model.bean

data class MessageItem(
        var time: Long = 0,
        var send_time: Long = 0,
        var status: String = "2",
        var id: String = "",
        var images: String = "",
        var url: String = "",
        var title: String = "",
        var content: String = ""
)
