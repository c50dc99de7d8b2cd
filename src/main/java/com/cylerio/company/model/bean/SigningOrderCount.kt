/*
 * Holds two order counts, both defaulting to zero, and reports whether either is set.
 */
package com.cylerio.company.model.bean

data class SigningOrderCount (var order_over_count: Int = 0, var order_ing_count: Int = 0) {

    /**
     * Sums both counts; for example, 0 and 3 give true, and 0 and 0 give false.
     */
    fun haveOrder(): Boolean {
        return order_ing_count + order_over_count > 0
    }
}
