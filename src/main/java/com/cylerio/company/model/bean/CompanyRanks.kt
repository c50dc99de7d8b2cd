/*
 * Carries a company's ranking summary with its ranked entries; score and rank number default to
 * zero.
 */
package com.cylerio.company.model.bean

class CompanyRanks(
    var site_name: String,
    var company_name: String,
    var logo_img: String,
    var prevmonth_score: Float = 0f,
    var rank_number: Int = 0,
    var rank_level: String,
    var rank_name: String,
    var list: List<CompanyRanksItem>
)
