package com.cylerio.company.model.bean

/**
 * 刷新数据
 */
class HouseShowCommentRefresh
