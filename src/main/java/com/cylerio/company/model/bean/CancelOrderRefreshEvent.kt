package com.cylerio.company.model.bean

/**
 * Posted after an order is cancelled: isFinish true closes the order detail, false reloads it.
 */
data class CancelOrderRefreshEvent(val isFinish: Boolean)
