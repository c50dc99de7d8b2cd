package com.cylerio.company.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.model.bean.HomeDetail
import java.lang.ref.WeakReference
import unnamed.Glide
import unnamed.HomeContract
import unnamed.RequestOptions

/**
 * The handler holds the fragment only weakly, so a delayed message still queued after the fragment
 * is gone finds no target and does nothing.
 */
class HomeFragmentNew2 : CommonBaseFragment(), HomeContract.View2 {
    private val handler = WeakHandler(this)

    class WeakHandler(
        fragment: HomeFragmentNew2
    ) : Handler() {
        private val fragmentRef = WeakReference(fragment)

        override fun handleMessage(msg: Message?) {
            // What 0 hides the quota text and what 1 runs the delayed callback; any other code is
            // ignored.
            if (msg?.what == 0) fragmentRef.get()?.hideLastQuota()
            else if (msg?.what == 1) fragmentRef.get()?.onDelayedMessage()
        }
    }

    companion object Factory {
        /**
         * An empty Bundle is set so arguments is never null.
         */
        fun newInstance(): HomeFragmentNew2 = HomeFragmentNew2().apply {
            arguments = Bundle()
        }
    }

    /**
     * 绑定首页详情数据
     */
    private fun bindHomeDetail(data: HomeDetail) {
        val freeJoinImageView = freeJoinImage!!
        Glide.with(freeJoinImageView.context).load(data.ad_url).thumbnail(0.1F)
            .apply(with(RequestOptions()) {
                placeholder(com.cylerio.base.R.drawable.icon_default)
                error(com.cylerio.base.R.drawable.icon_default)
                fallback(com.cylerio.base.R.drawable.icon_default)
            })
            .into(freeJoinImageView)

        if (data.free_enter_text.isBlank()) {
            homeLastQuota.visibility = View.GONE
        } else {
            // Show the quota text once, then hide it after 3 seconds
            if (freeJoinLayout.visibility == View.VISIBLE && homeLastQuota.text.isNullOrBlank()) {
                homeLastQuota.visibility = View.VISIBLE
                // The hide is scheduled for 3000 ms after the quota text is shown.
                handler.sendEmptyMessageDelayed(0, 3000)
            }
            homeLastQuota.text = data.free_enter_text
        }

        val adImageView = adImage!!
        Glide.with(adImageView.context).load(data.brand.img_url).thumbnail(0.1F)
            .apply(with(RequestOptions()) {
                placeholder(com.cylerio.base.R.drawable.icon_default)
                error(com.cylerio.base.R.drawable.icon_default)
                fallback(com.cylerio.base.R.drawable.icon_default)
            })
            .into(adImageView)
    }
}
