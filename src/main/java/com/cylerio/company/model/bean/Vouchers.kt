/*
 * Holds one voucher record in mutable fields that default to zero or an empty string.
 */
package com.cylerio.company.model.bean

data class Vouchers(
	var coupon_num: Int = 0,
		var enough_use: Int = 0,
		var amount: String = "",
		var ckey: String = "",
		var coupon_left: String = "",
		var day: String = "",
		var Surplus_num: String = ""
)
