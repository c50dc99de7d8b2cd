package com.cylerio.company.model.bean

/**
 * 描述：业主业主日记 bean
 *
 */

data class OwnerDiary(
        var id: Int = 0,
        var diary_add_time: String = "",
        var order_id: Int = 0,
        var content: String = "",
        var add_time: String = "",
        var user_id: String = "",
        var nick_name: String = "",
        var gender: String = "",
        var housing_id: Int = 0,
        var housing_name: String = "",
        var house_info: String = "",
        var show_project_name: String = "",
        var designer_name: String = "",
        var comment_content: String = "",
        var decoration_before_parlour: String = "",
        var order_down_type: Int = 0,
        var avatar: String = "",
        var diary_img: String = "",
        var imgs: List<String> = emptyList(),
        var imgs_count: Int = 0,
        var view_num: String = "",
        var praise_num: String = "",
        var common_num: String = "",
        var user_vip: String = "",
        var site_name: String = ""
)
