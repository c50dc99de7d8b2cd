/*
 * Wraps a single integer op_order, which defaults to 0.
 */
package com.cylerio.company.model.bean

data class RootList(
        var op_order: Int = 0

        )
