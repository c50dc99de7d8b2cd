package com.cylerio.company.activity

import android.content.Context

/**
 * 设计方案详情: the design's H5 page, opened in WebActivity with the company's short name as its title
 * (from the company detail page and the design list).
 */
object CompanyDesignDetailActivity {
    /**
     * A null title is passed on as an empty string; url is passed on as it is, even when null.
     */
    fun launch(context: Context, url: String?, title: String?) = WebActivity.start(context, url, title ?: "")
}
