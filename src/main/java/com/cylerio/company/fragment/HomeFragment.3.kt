/*
 * Shows the home screen: bindDetail loads ad images and a free-entry text from a HomeDetail, and
 * FragmentHandler later runs delayed actions on the fragment. The handler reaches the fragment
 * only through a weak reference.
 */
package com.cylerio.company.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import com.cylerio.baselib.ext.loadImageUrl
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.model.bean.HomeDetail
import kotlinx.android.synthetic.main.fragment_home.*
import unnamed.HomeContract
import java.lang.ref.WeakReference

/**
 * 首页
 */
class HomeFragment : CommonBaseFragment(), HomeContract.HomeView {

    private val handler = FragmentHandler(this)

    /**
     * Each read of instance builds a new fragment with an empty argument bundle.
     */
    companion object Factory {
        val instance: HomeFragment
            get() {
                val fragment = HomeFragment()
                val args = Bundle()
                fragment.arguments = args
                return fragment
            }
    }

    class FragmentHandler(fragment: HomeFragment) : Handler() {
        private val fragmentRef = WeakReference<HomeFragment>(fragment)

        /**
         * what 0 hides the quota text and what 1 rotates it; if the fragment has been collected,
         * the message does nothing.
         */
        override fun handleMessage(msg: Message?) {
            when {
                msg?.what == 0 -> fragmentRef.get()?.let { it.hideLastQuota() }
                msg?.what == 1 -> fragmentRef.get()?.let { it.rotateShopQuota() }
            }
        }
    }

    private fun bindDetail(data: HomeDetail) {
        freeJoinImage.loadImageUrl(data.ad_url)
        if (!data.free_enter_text.isBlank()) {
            // Shows the quota and schedules a hide after 3000 ms only when the label is still
            // blank, meaning the first text, while the free-join layout is visible.
            if (freeJoinLayout.visibility == View.VISIBLE && homeLastQuota.text.isNullOrBlank()) {
                homeLastQuota.visibility = View.VISIBLE
                handler.sendEmptyMessageDelayed(0, 3000)
            }
            homeLastQuota.text = data.free_enter_text
        } else {
            homeLastQuota.visibility = View.GONE
        }
        adImage.loadImageUrl(data.brand.img_url)
    }

}
