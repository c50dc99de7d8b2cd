/*
 * Carries one immutable flag, isDel, which is false unless set.
 */
package com.cylerio.company.model.bean

data class VouchersChange(
		val isDel:Boolean = false
)
