package com.cylerio.company.model.bean

/**
 * Bean类： 成交奖品（content 为空时不展示）
 */
data class ActivePrize(
        var content: String = ""
)
