/*
 * Groups a diary's user, foreman, shop and praise parts with two lists; with no key annotations,
 * the property names themselves carry the keys.
 */
package com.cylerio.company.model.bean

data class DiaryData(
    var user_info: DiaryUserInfo = DiaryUserInfo(),
    var foreman_info: ForemanInfo = ForemanInfo(),
    var shop_info: DiaryShopInfo = DiaryShopInfo(),
    var praise: Praise = Praise(),
    var common: List<Common> = ArrayList(),
    var list: List<DiaryDetail> = ArrayList()
)
