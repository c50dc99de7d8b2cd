/*
 * Holds one signing order as a data class whose properties are all mutable and all have defaults,
 * so an instance can be built with no arguments and filled in later.
 */
package com.cylerio.company.model.bean

/**
 * Text fields start as empty strings rather than null, and cusType starts at 2.
 */
data class SigningOrder (var housing_id: String = "",
                             var name: String = "",
                             var gender: String = "",
                             var mobile: String = "",
                             var order_id: String = "",
                             var contract_work_time: String = "",
                             var contract_word_end_time: String = "",
                             var comment_sort: String = "",
                             var housing_name: String = "",
                             var is_comment: String = "",
                             var cusType: Int = 2
)
