/*
 * Mutable feedback type holder; every text field starts null and isCheck starts false.
 */
package com.cylerio.company.model.bean

/**
 * 问题反馈类型
 */
class FeedbackType {
    var id: String? = null
    var type: String? = null
    var name: String? = null
    var tips: String? = null
    var isCheck: Boolean = false
}
