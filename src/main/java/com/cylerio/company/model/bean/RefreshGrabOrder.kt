package com.cylerio.company.model.bean

/**
 * 通知抢单列表刷新数据
 */
class RefreshGrabOrder
