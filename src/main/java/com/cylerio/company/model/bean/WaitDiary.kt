/*
 * Holds one record with area, user, order and avatar fields. Ids default to zero. Text fields
 * default to empty strings, and both time fields are also kept as strings.
 */
package com.cylerio.company.model.bean

data class WaitDiary(
        var area_id: Int = 0,
        var name: String = "",
        var housing_name: String = "",
        var user_id: String = "",
        var mobile: String = "",
        var record_time: String = "",
        var order_id: Int = 0,
        var diaty_add_time: String = "",
        var avatar: String = ""
)
