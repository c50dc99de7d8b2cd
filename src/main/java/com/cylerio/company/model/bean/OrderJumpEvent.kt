/*
 * Carries a single immutable Int position as an event payload.
 */
package com.cylerio.company.model.bean

data class OrderJumpEvent(val position: Int)
