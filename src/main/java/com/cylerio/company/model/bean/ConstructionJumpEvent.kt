/*
 * Wraps a single position index as an immutable event value.
 */
package com.cylerio.company.model.bean

data class ConstructionJumpEvent(val position: Int)
