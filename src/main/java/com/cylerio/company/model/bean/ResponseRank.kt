/*
 * Holds a shop's rank, its own and the national average, and tips; every field is nullable.
 */
package com.cylerio.company.model.bean

data class ResponseRank(
        var shop_id: String?,
        var rank: String?,
        var my_average: String?,
        var national_average: String?,
        var tips: List<String>?

)
