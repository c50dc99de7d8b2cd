/*
 * Pairs a name with an Int id; both default to null.
 */
package com.cylerio.company.model.bean

data class SelectItem(var name: String? = null, var id: Int? = null)
