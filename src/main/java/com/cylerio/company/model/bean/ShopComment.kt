/*
 * Holds one shop comment as mutable properties: a score, text and images, order and work dates, a
 * reply and a follow-up with its own images.
 */
package com.cylerio.company.model.bean

/**
 * Every property has a default, so a no-argument instance holds empty strings, a zero score and
 * two empty image lists.
 */
data class ShopComment(
        var score: Float = 0.0f,
        var content: String = "",
        var images: List<String> = emptyList(),
        var add_time: String = "",
        var order_id: String = "",
        var operator_id: String = "",
        var name: String = "",
        var area_name: String = "",
        var housing_name: String = "",
        var avatar: String = "",
        var mobile: String = "",
        var stage_name: String = "",
        var comment_id: String = "",
        var short_name: String = "",
        var replay_comment: String = "",
        var order_no: String = "",
        var work_startdate: String = "",
        var work_enddate: String = "",
        var additional_content: String = "",
        var additional_images: List<String> = mutableListOf(),
        var additional_time_tex: String = ""
)
