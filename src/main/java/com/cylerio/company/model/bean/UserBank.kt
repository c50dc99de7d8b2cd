/*
 * Plain data holder for a bank card record: card, owner, account and bank details. Numeric fields
 * default to 0 and strings to empty, so an instance can be built with no arguments.
 */
package com.cylerio.company.model.bean

data class UserBank(
        var card_id: Int = 0,
        var card_no: String = "",
        var card_type: Int = 0,
        var bank_id: Int = 0,
        var account_name: String = "",
        var bank_city: Int = 0,
        var bank_city_name: String = "",
        var bank_branch: String = "",
        var owner_type: Int = 0,
        var owner_id: Int = 0,
        var add_time: Long = 0,
        var account_type: Int = 0,
        var logo: String = "",
        var bank_name: String = "",
        var bank_province: String = "",
        var bank_province_name: String = ""
)
