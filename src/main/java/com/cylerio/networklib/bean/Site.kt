/*
 * Holds a site's id and name, both null until set.
 */
package com.cylerio.networklib.bean

/**
 * 说明: 站点信息(/common/index/getsite.do)
 */
class Site {
    var site_id: String? = null
    var site_name: String? = null
}
