/*
 * Bundles contact fields and an order_id with a required list of ShopWaitItem entries.
 */
package com.cylerio.company.model.bean

data class ShopWaitComment(
    var avatar: String = "",
    var houseing_name: String = "",
    var list: List<ShopWaitItem>,
    var name: String = "",
    var mobile: String = "",
    var order_id: String = ""
)
