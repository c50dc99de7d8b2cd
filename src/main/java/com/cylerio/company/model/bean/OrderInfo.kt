/*
 * Holds one order's fields, mostly strings, plus a complaint flag, and decides from the receive
 * time and that flag whether a complaint may still be filed.
 */
package com.cylerio.company.model.bean

data class OrderInfo(
        var housing_name: String = "",
        var address: String = "",
        var name: String = "",
        var order_status: String = "",
        var order_add_time: String = "",
        var receive_time: String = "",
        var predict_measuring_time: String = "",
        var structure_name: String = "",
        var room_name: String = "",
        var shop_user_id: String = "",
        var contract_work_time: String = "",
        var contract_word_end_time: String = "",
        var record_time: String = "",
        var contract_end_update_time: String = "",
        var order_no: String = "",
        var user_mobile: String = "",
        var is_complaint: Int = 0//0：未投诉，1:已投诉

) {
    fun canComplaint(): Boolean {//条件（24小时内、未提交投诉）
        // Reads receive_time as Unix seconds; a blank or non-numeric value becomes 0, so the
        // window counts as expired. Despite its name, isInTime is true once more than 86400
        // seconds have passed, e.g. 90000 seconds elapsed gives true, so canComplaint returns
        // false.
        val isInTime: Boolean = System.currentTimeMillis() / 1000 - (receive_time.toLongOrNull()
                ?: 0L) > 86400
        return is_complaint == 0 && !isInTime
    }
}
