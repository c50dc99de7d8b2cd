package com.cylerio.company.model.bean

/**
 * 派单活动（PayInfo.shop_allot_activity）。No screen reads its fields yet, so it carries none.
 */
class ShopAllotActivity
