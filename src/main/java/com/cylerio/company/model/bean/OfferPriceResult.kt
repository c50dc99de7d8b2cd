/*
 * Holds three string fields, each defaulting to empty, with no serialization annotations.
 */
package com.cylerio.company.model.bean

data class OfferPriceResult(
        var amount: String = "",
        var is_amount: String = "",
        var is_free_shop: String = ""
)
