/*
 * Carries nine mutable String properties, counts and rates included, each defaulting to empty, so
 * the class can be built with no arguments.
 */
package com.cylerio.company.model.bean

data class ForemanInfo(
    //累计预约
    var appoint_num: String = "",
    //精彩工地
    var showcase_num: String = "",
    var real_name: String = "",
    var avatar_img: String = "",
    var work_age: String = "",
    var foreman_goodrate: String = "",
    var all_commcount: String = "",
    var comment_content: String = "",
    var public_praise: String = ""
)
