/*
 * Immutable value pairing an integer type with a position; two instances are equal when both
 * match.
 */
package com.cylerio.company.model.bean

data class FilterOrderEvent(
        val type: Int,
        val position: Int
)
