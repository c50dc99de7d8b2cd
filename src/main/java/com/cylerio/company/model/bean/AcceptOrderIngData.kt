/*
 * Carries one order's identifier in a mutable field that defaults to empty.
 */
package com.cylerio.company.model.bean

data class AcceptOrderIngData(var order_id: String = "")
