/*
 * Holds paging details as nullable strings that all default to null, so callers must parse any
 * numbers themselves.
 */
package com.cylerio.company.model.bean

data class Page(
    val pageCount: String? = null,
    val currPage: String? = null,
    val pageper: String? = null,
    val nextPage: String? = null,
    val query: String? = null,
    val pagesize: String? = null,
    val prevPage: String? = null,
    val itemCount: String? = null
)
