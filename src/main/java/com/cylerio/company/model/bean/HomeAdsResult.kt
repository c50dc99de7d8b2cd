/*
 * Holds four ad groups, each null until something assigns it.
 */
package com.cylerio.company.model.bean

class HomeAdsResult {

    var index_banner : HomeAds? = null
    var accept_tutorial : HomeAds? = null
    var hz_brand : HomeAds? = null
    var hz_honor : HomeAds? = null
}
