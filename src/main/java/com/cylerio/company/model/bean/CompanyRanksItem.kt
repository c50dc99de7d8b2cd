/*
 * Holds one ranked company entry; shop_id, score and rank number default to zero.
 */
package com.cylerio.company.model.bean

class CompanyRanksItem(
    var shop_id: Int = 0,
    var company_name: String,
    var rank_level: String,
    var prevmonth_score: Float = 0f,
    var rank_number: Int = 0,
    var rank_name: String,
    var logo_img: String
)
