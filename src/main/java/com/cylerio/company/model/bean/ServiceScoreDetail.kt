/*
 * Holds a service quality score summary plus per-service ListBean rows; every field has a preset
 * default, and the method reads only list.
 */
package com.cylerio.company.model.bean

/**
 * 服务质量积分
 */

data class ServiceScoreDetail(
        var update_date: String = "2017-08-01",
        var prevmonth_score: String = "79.5",
        var better_ratio: String = "90",
        var ratio_text: String = "您超过了67%的商家，可以获得更多更优质的订单",
        var rank_level: String = "2",
        var rank_name: String = "4星商家",
        var list: List<ListBean> = mutableListOf(ListBean())
) {
    // Service type with the highest positive deduction, skipping the given types
    fun getMaximumNegativeScoreType(types: Array<String>): String? {
        // A null or unparseable ded_score sorts and tests as 0.0, so such rows never match.
        val maxScore = list?.sortedByDescending {
            it.ded_score?.toDoubleOrNull() ?: 0.0
        }?.filter {
            !types.contains(it.service)
        }?.find {
            (it.ded_score?.toDoubleOrNull() ?: 0.0) > 0
        }
        // Null if no row outside types has a ded_score above 0.
        return maxScore?.service
    }
}
