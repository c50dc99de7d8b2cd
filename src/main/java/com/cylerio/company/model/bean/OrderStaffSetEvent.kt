/*
 * Immutable value holding a single isSuccess flag; equality compares only that flag.
 */
package com.cylerio.company.model.bean

data class OrderStaffSetEvent(val isSuccess: Boolean)
