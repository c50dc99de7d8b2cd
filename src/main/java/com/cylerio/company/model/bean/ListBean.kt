package com.cylerio.company.model.bean

/**
 * 服务质量积分的一项。service is the service type ("1" to "5"); the scores arrive as strings.
 */
data class ListBean(
        var service: String = "",
        //扣分
        var ded_score: String? = "0",
        //累计次数
        var count_score: String? = "0"
)
