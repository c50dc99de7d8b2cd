/*
 * Bundles an order's info, log and root list for one order.
 */
package com.cylerio.company.model.bean

import unnamed.ShopConfig

data class OrderData(
    var info: OrderInfo,
    var log: List<OrderLog>,
    var root_list: RootList = RootList()
){
    fun haveOrderRoot(): Boolean {
        // True only when op_order is 1 and ShopConfig also allows root order operations.
        return root_list.op_order == 1 && ShopConfig.isRootOpOrder()
    }
}
