/*
 * Mutable data class holding an id, a string and a float.
 */
package com.cylerio.networklib.db

data class KotlinBean(
    var id: Long,
    var test: String,
    var test1: Float
)
