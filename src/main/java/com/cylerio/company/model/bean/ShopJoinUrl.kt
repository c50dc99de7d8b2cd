package com.cylerio.company.model.bean

/**
 * 入驻流程链接
 */

class ShopJoinUrl(
        var url: String = ""
)
