/*
 * Opens the guide page in WebActivity, and the invoke operator lets callers write
 * UserGuideActivity(fragment, url).
 */
package com.cylerio.company.activity

import android.support.v4.app.Fragment

/**
 * 新手指引（学习页的新手专区、首页的店铺诊断）：指引是一张网页，在 [WebActivity] 里打开。
 */
object UserGuideActivity {

    @JvmStatic
    fun launch(fragment: Fragment, url: String?) {
        // The title is never blank, so the page's own title never replaces it.
        WebActivity.start(fragment, url, "新手指引")
    }

    operator fun invoke(fragment: Fragment, url: String?) = launch(fragment, url)
}
