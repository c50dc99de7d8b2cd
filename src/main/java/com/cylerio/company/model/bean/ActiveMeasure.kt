package com.cylerio.company.model.bean

/**
 * Bean类： 量房奖励（amount 为空时不展示）
 */
data class ActiveMeasure(
        var amount: String = ""
)
