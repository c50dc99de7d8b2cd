package com.cylerio.company.model.bean

/**
 * KA服务套餐：the packages the shop bought and when its membership ends (timestamp string, "0"
 * when expired).
 */
data class KaServicePackage(
        var member_expiry: String = "",
        var list: MutableList<KaServiceItem> = mutableListOf()
)
