/*
 * Pairs a company name with its status, both strings defaulting to empty.
 */
package com.cylerio.company.model.bean

data class OrderAppealCompany(
        var company_name: String = "",
        var company_status: String = ""
)
