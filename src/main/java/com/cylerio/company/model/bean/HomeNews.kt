/*
 * Data holder of six strings, each defaulting to empty so an instance can be built with no
 * arguments.
 */
package com.cylerio.company.model.bean

data class HomeNews(
    var shop_name: String = "",
    var shop_id: String = "",
    var type: String = "",
    var time: String = "",
    var housing_name: String = "",
    var amount: String = ""
)
