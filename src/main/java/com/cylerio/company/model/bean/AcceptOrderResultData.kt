/*
 * Holds an order's allot type, logo image and id, each mutable with a default.
 */
package com.cylerio.company.model.bean

data class AcceptOrderResultData(var allotType: Int = 0,
                                 var logo_img: String = "",
                                 var order_id: String = "")
