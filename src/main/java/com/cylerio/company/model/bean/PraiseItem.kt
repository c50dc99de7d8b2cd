/*
 * Wraps one avatar string, empty by default, for Praise lists.
 */
package com.cylerio.company.model.bean

data class PraiseItem (
        var avatar: String = ""

)
