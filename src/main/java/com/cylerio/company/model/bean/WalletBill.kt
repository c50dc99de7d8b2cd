/*
 * Holds one wallet bill record. Because it is Serializable, instances can be written out as a Java
 * object stream.
 */
package com.cylerio.company.model.bean

import java.io.Serializable

class WalletBill : Serializable {

    var incomeType: Int = 0
    /**
     * Each String field starts null, unlike the numeric fields, which start at zero.
     */
    var log_id: String? = null
    var type: String? = null
    var amount: Int = 0
    var applyTime: Long = 0
    var expectedTime: Long = 0
    var addTime: Long = 0
    var currentBalance: Long = 0
    var source: String? = null
    var housing_name: String? = null
    var remark: String? = null
    var displayName: String? = null
    var name: String? = null
    var orderId: String? = null
    var orderNo: String? = null
}
