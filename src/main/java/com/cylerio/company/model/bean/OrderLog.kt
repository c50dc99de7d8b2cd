package com.cylerio.company.model.bean

/**
 * String fields default to empty; haveOrderRoot defaults to true.
 */
data class OrderLog(
var title : String = "",
var is_ing : String = "",
var button_name : String = "",
var receive_time : String = "",
var haveOrderRoot : Boolean = true
)
