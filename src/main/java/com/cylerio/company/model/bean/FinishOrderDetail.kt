package com.cylerio.company.model.bean

/**
 * 完工详情数据
 */
data class FinishOrderDetail(
        val isSuccess: Boolean
)
