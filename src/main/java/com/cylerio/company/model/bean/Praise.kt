/*
 * Pairs a string flag with a list of PraiseItem entries, both empty by default.
 */
package com.cylerio.company.model.bean

data class Praise (
        var is_praise: String = "", // 0
        var list: MutableList<PraiseItem> = ArrayList()
)
