/*
 * Holds one order's identifiers, area, house and layout details in a Serializable data class, so
 * Java serialization can write and restore the whole object.
 */
package com.cylerio.company.model.bean

import java.io.Serializable

/**
 * Only order_id and area_id have no defaults, so every caller must supply them; each other field
 * falls back to an empty string or 0.
 */
data class OrderInfoData(
        var order_id: String,
        var area_id: String,
        var area_name: String = "",
        var house_name: String = "",
        var house_id: String = "",
        var house_address: String = "",
        var name: String = "",
        var date: String = "",
        var structure_type: String = "",
        var room_type: String = "",
        var hall_type: String = "",
        var house_type: String = "",
        var is_possession: Int = 0,
        var type: String = "",
        var liang_date: String = "" //量房日期

) : Serializable
