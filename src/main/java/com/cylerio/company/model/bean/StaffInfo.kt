/*
 * Read-only record of a staff member's name, mobile and urgent_accept strings.
 */
package com.cylerio.company.model.bean

data class StaffInfo(val name: String, val mobile: String, val urgent_accept: String)
