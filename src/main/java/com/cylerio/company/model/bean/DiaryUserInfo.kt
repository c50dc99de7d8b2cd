/*
 * Holds one record of text fields in a mutable data class. Every property has a default, so an
 * instance can be built with no arguments and filled in later.
 */
package com.cylerio.company.model.bean

/**
 * Every value is a String except is_sc, an Int that defaults to 0. Amounts and counts are
 * therefore kept as text and must be parsed before any arithmetic.
 */
data class DiaryUserInfo(var nick_name: String = "",
                         var avatar: String = "",
                         var is_show: String = "",
                         var site_name: String = "",
                         var user_txt: String = "",
                         var report_amount: String = "",
                         var mobile: String = "",
                         var housing_name: String = "",
                         var first_add_time: String = "",
                         var is_sc: Int = 0,
                         var diary_count: String = "",
                         var style_name: String = "",
                         var house_area: String = "",
                         var contract_amount: String = "",
                         var decoration_before_parlour: String = "",
                         var decoration_before_dedroom: String = "",
                         var decoration_before_bedroom: String = "")
