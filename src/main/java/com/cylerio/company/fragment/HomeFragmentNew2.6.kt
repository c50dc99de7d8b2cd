package com.cylerio.company.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.adapter.HomeShopBrandAdapter
import com.cylerio.company.adapter.HomeShopBrandVideoAdapter
import com.cylerio.company.adapter.HomeShopHonorAdapter
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.ArticleItem
import com.cylerio.company.model.bean.HomeDetail
import kotlinx.android.synthetic.main.fragment_home_new2.*
import unnamed.DialogManager
import unnamed.HomeContract
import unnamed.HomePresenter

class HomeFragmentNew2 : CommonBaseFragment(), HomeContract.View2 {

    private lateinit var shopBrandAdapter: HomeShopBrandAdapter
    private var refreshPending = false
    private var hasLoaded = false
    private lateinit var brandVideoAdapter: HomeShopBrandVideoAdapter

    private lateinit var shopHonorAdapter: HomeShopHonorAdapter

    private lateinit var articlePagerAdapter: HomeArticlePagerAdapter

    private var presenter: HomePresenter? = null

    private var hasLoadedNews = false

    private var flag = false

    private var count = 0

    private fun updateHotTutorial(detail: HomeDetail) {
        // The tutorial shows only for status 22 through 41.
        if (detail.status < 22 || detail.status >= 42) {
            hotTutorialLayout.visibility = View.GONE
        } else {
            hotTutorialLayout.visibility = View.VISIBLE
            // The "_2" images need both a positive fee count and status 30 or more, so status 25
            // with fees still gets the "_1" set.
            if (detail.allot_fee_count > 0 && detail.status >= 30) {
                tutorial2Img.setImageResource(R.mipmap.ic_home_hot_tutorial_2_2)
                tutorial3Img.setImageResource(R.mipmap.ic_home_hot_tutorial_3_2)
            } else {
                tutorial2Img.setImageResource(R.mipmap.ic_home_hot_tutorial_2_1)
                tutorial3Img.setImageResource(R.mipmap.ic_home_hot_tutorial_3_1)
            }
        }
    }

    private fun showQualificationDialog(detail: HomeDetail) {
        // Order tracking is started whenever allot_fee_count is zero or less and the user allows
        // it, before and regardless of the status checks below.
        if (detail.allot_fee_count <= 0) {
            val user = App.instance.user
            if (user != null && user.allow_track_order == 1) {
                presenter?.startOrderTracking()
            }
        }
        // The dialog is limited to status 22 through 29; any status of 30 or more, or below 22,
        // returns without showing it.
        if (detail.status < 22 || detail.status >= 30) {
            return
        }
        // hasLoadedNews makes this dialog show at most once per fragment instance, even though
        // home details may arrive many times.
        if (hasLoadedNews) {
            return
        }
        val dialogId = DialogManager.nextId()
        val dialog = CommonAlertDialog(activity, false)
        dialog.setTitle("恭喜您，资质资料审核通过")
        dialog.setMessageGravity(Gravity.CENTER)
        dialog.setMessage("请及时联系您的专属客户经理，协助您完成广告费用支付，支付成功即可快速装修店铺上线。")
        dialog.setPositiveButton("联系客户经理", View.OnClickListener {
            dialog.dismiss()
            presenter?.contactToManager(App.instance.user?.system_assigned_id)
        })
        dialog.setNegativeButton("下次再说", View.OnClickListener { dialog.dismiss() })
        DialogManager.show(dialogId, dialog)
        hasLoadedNews = true
    }

    private fun updateRealTimeOrderView(detail: HomeDetail) {
        // Below status 42 the real-time order list is requested on every update, not just once.
        if (detail.status < 42) {
            presenter?.loadRealTimeOrder()
            realTimeOrderLayout.visibility = View.VISIBLE
        } else {
            realTimeOrderLayout.visibility = View.GONE
        }
        if (detail.allot_fee_count > 0) {
            upgradeVipBtn.visibility = View.GONE
        } else {
            upgradeVipBtn.visibility = View.VISIBLE
        }
    }

    private fun updateHomeMoreType(detail: HomeDetail) {
        // member_is is compared as a string, so only the exact text "1" hides the layout.
        if (detail.allot_fee_count > 0 && detail.member_is != 1.toString()) {
            homeMoreTypeLayout.visibility = View.VISIBLE
        } else {
            homeMoreTypeLayout.visibility = View.GONE
        }
    }

    override fun showAds(list: List<AdsItem>) {
        if (!this.isFragmentAlive()) {
            return
        }

        if (list.isEmpty()) {
            slideLayout.visibility = View.GONE
        } else {
            slideLayout.visibility = View.VISIBLE
            bannerAdapter.setData(list)
        }
    }

    /**
     * Clears the spinner only once both flags are set; a result that sets refreshPending alone
     * leaves it spinning until hasLoaded is also true.
     */
    private fun stopRefreshIfLoaded() {
        if (refreshPending && hasLoaded) {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun showArticles(total: Int, list: List<ArticleItem>) {
        if (!this.isFragmentAlive()) {
            return
        }
        refreshPending = true
        stopRefreshIfLoaded()
        shopBrandLayout.visibility = View.VISIBLE
        // The first article is marked BIG so the adapter can show it large; an empty list is
        // skipped to avoid an index error.
        if (list.isNotEmpty()) {
            list[0].imageType = ArticleItem.BIG
        }
        shopBrandAdapter.setNewData(list)
        shopBrandLayout.findViewById<TextView>(R.id.tv_case_more).visibility =
            if (total > 3) View.VISIBLE else View.GONE
    }

    override fun showError(msg: String) {
        // An error counts as a finished request for the refresh check and hides the brand section.
        refreshPending = true
        stopRefreshIfLoaded()
        shopBrandLayout.visibility = View.GONE
    }

    companion object {
        fun newInstance(): HomeFragmentNew2 {
            val fragment = HomeFragmentNew2()
            // An empty Bundle means arguments is never null for this fragment.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
