/*
 * Home-screen fragment that receives data from a presenter through the HomeView callbacks and
 * shows it in its views. Each view callback first checks isViewAlive and then reaches views
 * through nullable synthetic properties, so a late result after the view is gone changes nothing.
 * The activity-ad logic shows a small button, or opens the big ad once per shop user and saves
 * that choice in shared preferences. FragmentHandler turns message codes into calls on the
 * fragment through a weak reference.
 */
package com.cylerio.company.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import com.cylerio.base.utils.io.DataManager
import com.cylerio.base.utils.io.put
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.App
import com.cylerio.company.activity.H5AdsActivity
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.model.bean.ActivityData
import com.cylerio.company.model.bean.HomeNews
import com.cylerio.company.model.bean.ServiceEvaluate
import com.cylerio.networklib.push.ReportClient
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.fragment_home.*
import unnamed.DensityUtil
import unnamed.HeadlineAdapter
import unnamed.HomePresenter
import unnamed.HomeView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.appendSpan

class HomeFragment : CommonBaseFragment(), HomeView {

    companion object {
        /**
         * The Bundle is empty, but setting it means arguments is never null for fragments built
         * here.
         */
        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var presenter: HomePresenter
    private lateinit var headlineAdapter: HeadlineAdapter
    /**
     * Holds the last item passed to showServiceEvaluate; the placeholder path leaves it as it is.
     */
    private var serviceEvaluate: ServiceEvaluate? = null
    /**
     * Null means the flag has not yet been read from preferences; it is read on the first ad with
     * isActivity == 1 and then cached.
     */
    private var adsAutoShown: Boolean? = null
    /**
     * Stored before the activity check, so the data is kept even when nothing is shown.
     */
    private var activityData: ActivityData? = null
    var isFirstLoad = true

    private fun showActivityAds(data: ActivityData) {
        activityData = data

        // The check is true both when activity is null and when it is finishing, so Glide and the
        // views are never given a dead activity.
        if (activity == null || activity?.isFinishing != false) {
            return
        }

        if (data.isActivity == 1) {
            Glide.with(activity)
                    .asDrawable()
                    .load(data.activitySmallImg)
                    .apply(RequestOptions().override(DensityUtil.dp2px(activity, 84), DensityUtil.dp2px(activity, 84)))
                    .into(adsBtn)
            adsBtn.setOnClickListener {
                ReportClient.saveCVPush(TAG, "activeBtn_click")
                // The listener assumes the fragment is still attached to its activity when the
                // button is clicked.
                WebActivity.open(activity!!, data.activityUrl, hideTitle = true)
            }
            // The big ad opens by itself only once per shop user
            if (adsAutoShown == null) {
                // The key is a fixed prefix plus shop_user_id; with no user, Kotlin string
                // concatenation gives a key ending in "null", so all such sessions share one flag.
                adsAutoShown = DataManager.getSp().getBoolean("isAdsAutoShown&" + App.instance.user?.shop_user_id, false)
            }
            // Opens the big ad only while the fragment is visible to the user and the flag is
            // false. It then hides the button and saves the flag, so later calls reach the else
            // branch and show the button instead.
            if (userVisibleHint && adsAutoShown == false) {
                H5AdsActivity.show(activity, data.activityBigImg, data.activityUrl, widthRatio = 0.94f,
                        source = "homeFragment")
                adsBtn.visibility = View.GONE
                DataManager.getSp().put("isAdsAutoShown&" + App.instance.user?.shop_user_id, true)
                adsAutoShown = true
            } else {
                adsBtn.visibility = View.VISIBLE
            }
        } else {
            // Any isActivity other than 1 hides the button.
            adsBtn.visibility = View.GONE
        }
    }

    override fun showHomeNews(list: List<HomeNews>) {
        if (!isViewAlive()) {
            return
        }

        homeNewsView?.setList(list)
        homeNewsView?.visibility = View.VISIBLE
        // Both the success and error paths finish the refresh, so the pull-to-refresh indicator
        // always stops.
        refreshLayout?.finishRefresh()
    }

    override fun showNewsError(msg: String) {
        if (!isViewAlive()) {
            return
        }

        homeNewsView?.visibility = View.GONE
        refreshLayout?.finishRefresh()
    }

    override fun showServiceEvaluate(item: ServiceEvaluate) {
        if (!isViewAlive()) {
            return
        }

        serviceEvaluate = item
        serverWordLayout?.visibility = View.VISIBLE
        // Each count is built as a prefix, the number in bold, then a unit suffix.
        commentWaitWriteNum?.text = SpannableStringBuilder().apply {
            append("待写")
            appendSpan(item.custom_evaluate_num, StyleSpan(Typeface.BOLD))
            append("条")
        }
        diaryWaitWriteNum?.text = SpannableStringBuilder().apply {
            append("待写")
            appendSpan(item.diary_num, StyleSpan(Typeface.BOLD))
            append("篇")
        }
        wordCaseOverNum?.text = SpannableStringBuilder().apply {
            append("已传")
            appendSpan(item.case_num, StyleSpan(Typeface.BOLD))
            append("套")
        }
    }

    /**
     * Keeps the layout visible with a bold "-" in each of the three count slots.
     */
    override fun showEvaluatePlaceholder(msg: String) {
        if (!isViewAlive()) {
            return
        }

        serverWordLayout?.visibility = View.VISIBLE
        commentWaitWriteNum?.text = SpannableStringBuilder().apply {
            append("待写")
            appendSpan("-", StyleSpan(Typeface.BOLD))
            append("条")
        }
        diaryWaitWriteNum?.text = SpannableStringBuilder().apply {
            append("待写")
            appendSpan("-", StyleSpan(Typeface.BOLD))
            append("篇")
        }
        wordCaseOverNum?.text = SpannableStringBuilder().apply {
            append("已传")
            appendSpan("-", StyleSpan(Typeface.BOLD))
            append("套")
        }
    }

    /**
     * The weak reference lets pending messages outlive the fragment without holding it. Code 0
     * calls hideLastQuota, code 1 calls rotateShopQuota, and any other code, or a collected
     * fragment, does nothing.
     */
    class FragmentHandler(fragment: HomeFragment) : Handler() {

        private val fragmentRef = WeakReference<HomeFragment>(fragment)

        override fun handleMessage(msg: Message?) {
            if (msg?.what == 0) {
                fragmentRef.get()?.hideLastQuota()
            } else if (msg?.what == 1) {
                fragmentRef.get()?.rotateShopQuota()
            }
        }

    }

}
