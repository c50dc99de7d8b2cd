/*
 * Wraps a single mutable code string in a data class.
 */
package com.cylerio.company.model.bean

data class LoginCode(var code: String)
