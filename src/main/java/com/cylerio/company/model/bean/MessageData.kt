/*
 * Groups system and punish items, three per-type counts, an optional pager and a mutable item
 * list. Each defaults to empty, zero or null.
 */
package com.cylerio.company.model.bean

import com.cylerio.networklib.api.base.BaseListBean

data class MessageData(var system: MessageItem = MessageItem(),
                       var punish: MessageItem = MessageItem(),
                       var system_count: Int = 0,
                       var punish_count: Int = 0,
                       var notice_count: Int = 0,
                       var page: BaseListBean.Pager? = null,
                       var list: MutableList<MessageItem> = mutableListOf()
)
