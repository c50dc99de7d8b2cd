/*
 * Immutable value holding a single integer type; equality compares only that value.
 */
package com.cylerio.company.model.bean

data class OrderStatusChangeEvent(val type: Int)
