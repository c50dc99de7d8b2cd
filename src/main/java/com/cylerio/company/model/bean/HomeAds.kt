/*
 * Groups an optional title with an optional list of ad items.
 */
package com.cylerio.company.model.bean

class HomeAds {

    var title: String? = null
    var list: List<AdsItem>? = null
}
