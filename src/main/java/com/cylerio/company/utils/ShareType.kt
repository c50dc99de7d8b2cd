/*
 * Share kinds, each exposing its identifying value as a public string.
 */
package com.cylerio.company.utils

enum class ShareType(val value: String) {

    /**
     * 推广门店
     */
    COMPANY_SHOP("1"),

    /** 邀请门店 */
    SHOP_INVITE("2"),
    /** 门店活动 */
    SHOP_ACTIVE("3")

}
