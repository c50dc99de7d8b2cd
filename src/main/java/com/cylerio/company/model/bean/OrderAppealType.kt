/*
 * Holds an appeal type's id, name and slave_extended as plain strings.
 */
package com.cylerio.company.model.bean

data class OrderAppealType(var id: String,
                           var name: String,
                           var slave_extended: String)
