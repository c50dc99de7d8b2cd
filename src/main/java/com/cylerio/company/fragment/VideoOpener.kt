package com.cylerio.company.fragment

import android.support.v4.app.Fragment
import com.cylerio.company.activity.WebActivity

/**
 * Opens a home video or link (tutorial, brand video) in the web page screen from [fragment].
 */
fun openVideoInFragment(url: String, fragment: Fragment) {
    // No title is given, so the bar shows the page's own title.
    WebActivity.start(fragment, url)
}
