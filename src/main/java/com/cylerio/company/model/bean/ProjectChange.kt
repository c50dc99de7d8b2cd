package com.cylerio.company.model.bean

/**
 * 项目变更的一项：title and amount in fen, filled in by the user and sent as JSON.
 */
data class ProjectChange(
        var title: String = "",
        var total_fee: Long = 0
)
