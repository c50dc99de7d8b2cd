/*
 * Clicking opens the first ad's url with openVideoInFragment, using the HomeFragmentNew2 handed to
 * the constructor.
 */
package com.cylerio.company.fragment

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.company.model.bean.AdsItem

import unnamed.openVideoInFragment

// Opens the url of the first ad
internal class BannerOpenUrlListener(private val adsList: List<*>, private val fragment: HomeFragmentNew2) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // Only element 0 is read, cast to AdsItem; a missing url becomes an empty string.
        val url = (adsList[0] as AdsItem).url.orEmpty()
        openVideoInFragment(url, fragment)
    }
}
