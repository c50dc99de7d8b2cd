/*
 * Carries one order's fields with defaults and two checks: whether it was received over a day ago,
 * and whether order operation is allowed, which needs both the shop setting and the order's own
 * flag.
 */
package com.cylerio.company.model.bean

import unnamed.ShopConfig

data class Order(
        var order_id: Int = 0,
        var parent_id: Int = 0,
        var mobile: String = "",
        var name: String = "",
        var gender: String = "",
        var housing_id: String = "",
        var receive_time: Long = 0,
        var housing_name: String = "",
        var distance: String = "",
        var status_txt: String = "",
        var info_txt: String = "",
        var cancel_time: String = "",
        var status: Int = 10,
        var first_call_time: Long = 0,
        var shop_user_id: Int = 0,
        var root_list: RootList = RootList()

) {

    /**
     * Treats receive_time as epoch seconds, so 90000 seconds elapsed exceeds 86400 and returns
     * true.
     */
    fun isExceedOneDay(): Boolean = (System.currentTimeMillis() / 1000) - receive_time > (24 * 3600)

    fun haveOrderRoot(): Boolean {
        return if (ShopConfig.isRootOpOrder()) {
            root_list.op_order == 1
        } else {
            false
        }
    }
}
