/*
 * Shows a screen that, for logged-in users, loads a banner of ads and a paged article list through
 * HomePresenter2, and for guests shows a join and login prompt instead. initView wires the list, a
 * header with four gated buttons, and the upgrade dialog built from UpgradeClickListener and
 * DismissClickListener. reloadCheats restarts loading from page 1 and is reached from initData,
 * pull-to-refresh and User events, while load-more asks the presenter for the next page directly.
 * The presenter answers through showAds, showError, showArticles and showArticleError, which keep
 * pageIndex and the adapter's load-more state in step. EventBus registration in initView is paired
 * with unregister in onDestroy, and MessageCount events drive the unread badge.
 */
package com.cylerio.company.fragment

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.LoginActivity
import com.cylerio.company.activity.RegisterShopActivity
import com.cylerio.company.activity.UserGuideActivity
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.activity.exam.ExamListActivity
import com.cylerio.company.activity.exam.TrainListActivity
import com.cylerio.company.activity.message.MessageCenterActivity
import com.cylerio.company.adapter.HomeAdapter
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.model.bean.ArticleItem
import com.cylerio.company.model.bean.MessageCount
import com.cylerio.company.model.bean.User
import com.cylerio.networklib.push.ReportClient
import kotlinx.android.synthetic.main.fragment_cheats.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig
import unnamed.ArticleAdsContract
import unnamed.HomePresenter2
import com.gyf.barlibrary.ImmersionBar

class CheatsFragment : CommonBaseFragment(), ArticleAdsContract.View2 {

    init {
        once = false
        autoRefresh = true
    }

    /**
     * Built on first use, so the presenter exists only once a reload or load-more needs it.
     */
    private val mPresenter: HomePresenter2 by lazy { HomePresenter2(this, this) }
    private val adapter = HomeAdapter(ArrayList())
    private var headerView: View? = null
    /**
     * Last page number the presenter delivered; 0 means none yet, and load-more always asks for
     * pageIndex + 1.
     */
    private var pageIndex = 0
    /**
     * Set after the first article response, success or failure, so initData shows the full-screen
     * loading state only before that.
     */
    private var dataLoaded = false

    override fun getInflateId() = R.layout.fragment_cheats

    override fun initView(view: View) {
        // Must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        ImmersionBar.setTitleBar(activity, statusBarView)
        iv_one.setImageResource(R.mipmap.ic_cheats_demo)
        headLineTitle?.text = "如何赚钱"
        pageNameTv?.text = "赚钱秘籍"
        pageNameTv?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        msgLayout?.setOnClickListener {
            ReportClient.saveCVPush(TAG, "msgBtn")
            if(App.instance.isLogin) MessageCenterActivity.start(activity!!)
            else LoginActivity.launch(activity!!, 1)
        }
        // Inflated once and kept, so the header buttons and shopCheatsTitle can be looked up in it
        // later.
        headerView = LayoutInflater.from(context).inflate(R.layout.fragment_cheats_header, null)

        rv_list.layoutManager = LinearLayoutManager(context)
        // Load-more stays off until page 1 arrives; showArticles turns it on, so no page request
        // fires against an empty list.
        adapter.setEnableLoadMore(false)
        adapter.addHeaderView(headerView)
        rv_list.adapter = adapter
        // After page 2 has arrived, pageIndex is 2 and this asks for page 3.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { mPresenter.loadArticles(pageIndex + 1) }, rv_list)
        // Only items with a non-empty url open; the view count is raised locally so the row
        // updates without a reload.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            (adapter.data?.get(position) as? ArticleItem)?.let { item ->
                item.url?.let {
                    if(it.isNotEmpty()) {
                        WebActivity.start(this@CheatsFragment, it)
                        item.view_count = item.view_count + 1
                        // Header views shift the adapter positions of the items
                        adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                    }
                }
            }
        }
        refreshLayout.setColorSchemeResources(R.color.blue)
        refreshLayout.setOnRefreshListener { reloadCheats() }

        // A null user makes user?.isFreeShop == false evaluate to false, so guests get the upgrade
        // dialog just like users whose isFreeShop is true.
        headerView?.findViewById<TextView>(R.id.btnTiroArea)?.setOnClickListener {
            activity?.let {
                val user = App.instance.user
                if (user?.isFreeShop == false) {
                    UserGuideActivity.launch(this, AppConfig.getStudyUrl())
                } else {
                    showVipDialog(it)
                }
            }
        }

        headerView?.findViewById<TextView>(R.id.btnShopRule)?.setOnClickListener {

            val user = App.instance.user
            if (user?.isFreeShop == false) {
                WebActivity.start(this, "https://app.shopsite.example/article/index/id/2465.html?id=2465")
            } else {
                if (activity != null) {
                    showVipDialog(activity!!)
                }

            }
            // Reported whichever branch ran.
            ReportClient.saveCVPush(TAG, "btnServerBtn")
        }

        headerView?.findViewById<TextView>(R.id.btnShopTrain)?.setOnClickListener {
            activity?.let {
                val user = App.instance.user
                if (user?.isFreeShop == false) {
                    TrainListActivity.start(it)
                } else {
                    showVipDialog(it)
                }
            }
        }

        headerView?.findViewById<TextView>(R.id.btnShopExam)?.setOnClickListener {
            activity?.let {
                val user = App.instance.user
                if (user?.isFreeShop == false) {
                    ExamListActivity.start(it)
                } else {
                    showVipDialog(it)
                }
            }
        }

        join_member.setOnClickListener {
            RegisterShopActivity.start(activity!!)
            ReportClient.saveCVPush(TAG, "join_member")
        }

        login_member.setOnClickListener {
            LoginActivity.launch(activity!!)
            ReportClient.saveCVPush(TAG, "login_member")
        }
    }

    /**
     * The positive button dismisses and opens the upgrade page; the negative button only
     * dismisses.
     */
    private fun showVipDialog(it: FragmentActivity) {
        val dialog = CommonAlertDialog(it)
        dialog.setMessage("您不是VIP商家，没有查看资格！\n立即升级，解锁所有赚钱秘籍特权。")
        dialog.setPositiveButton("升级为VIP商家", UpgradeClickListener(dialog, this@CheatsFragment))
        dialog.setNegativeButton("下次再说", DismissClickListener(dialog))
        dialog.show()
    }

    override fun initData() {
        // Later reloads rely on the refresh spinner instead of the full-screen loading state.
        if (!dataLoaded) loadingLayout.showDataLoading()
        reloadCheats()
    }

    override fun onResume() {
        super.onResume()
        adsView?.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        adsView?.stopAutoPlay()
    }

    /**
     * Banner auto-play also follows the visibility hint, so it stops when the fragment is hidden
     * while still resumed.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The hint can arrive before the view exists, hence the null checks.
            if (adsView != null) adsView.startAutoPlay()
        } else {
            if (adsView != null) adsView.stopAutoPlay()
        }
    }

    override val loadingLayout: DataLoadingLayout get() {
        return data_loading_layout
    }

    private fun reloadCheats() {
        // Guests see the join prompt; logged-in users get ads and the first page of articles
        var visibility = View.GONE
        // Guest branch makes no request: it hides the badge, stops the spinner and shows the join
        // prompt.
        if (!App.instance.isLogin) {
            tvMessageCount.visibility = View.GONE
            refreshLayout.isRefreshing = false
            visibility = View.VISIBLE
        } else {
            mPresenter.loadHomeAds()
            // Reset before the request; showArticles sets it to the page actually returned.
            pageIndex = 0
            mPresenter.loadArticles(pageIndex + 1)
        }
        notJoinHzLayout.visibility = visibility
    }

    override fun showAds(adsList: List<AdsItem>) {
        adsView?.setAds(adsList)
    }

    /**
     * Clears the banner instead of leaving stale ads.
     */
    override fun showError(msg: String) {
        adsView?.setAds(ArrayList())
    }

    override fun showArticles(page: Int, totalItemCount: Int, articles: List<ArticleItem>) {
        loadingLayout.showDataLoadSuccess()
        refreshLayout.isRefreshing = false
        dataLoaded = true
        pageIndex = page
        // Page 1 replaces the list and enables load-more; later pages append.
        if (page == 1) {
            adapter.setNewData(articles)
            adapter.setEnableLoadMore(true)
        } else {
            adapter.addData(articles)
        }
        // The title is shown whenever a page has items, and hidden only when page 1 is empty; an
        // empty later page leaves it as it was.
        if (articles.size > 0) {
            headerView?.findViewById<TextView>(R.id.shopCheatsTitle)?.visibility = View.VISIBLE
        } else {
            if (page == 1) {
                headerView?.findViewById<TextView>(R.id.shopCheatsTitle)?.visibility = View.GONE
            }
        }
        // With totalItemCount 25, after pages of 10 and 10 the size is 20, so load-more completes;
        // after a further 5 it reaches 25 and load-more ends.
        if (adapter.data.size >= totalItemCount) adapter.loadMoreEnd(true) else adapter.loadMoreComplete()
    }

    /**
     * A failure still counts as loaded; headLineLayout is hidden on any page, and only later pages
     * mark load-more as failed.
     */
    override fun showArticleError(page: Int, msg: String) {
        loadingLayout.showDataLoadSuccess()
        dataLoaded = true
        refreshLayout.isRefreshing = false
        headerView?.findViewById<View>(R.id.headLineLayout)?.visibility = View.GONE
        if (page == 1) {
            headerView?.findViewById<TextView>(R.id.shopCheatsTitle)?.visibility = View.GONE
        } else adapter.loadMoreFail()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessageCount(msgCount: MessageCount) {
        tvMessageCount?.visibility = msgCount.getCountVis()
        tvMessageCount?.text = msgCount.getCountStr()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshUserInfo(user: User) {
        // Rerunning initData lets a change of login state switch between the guest prompt and the
        // loaded content.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments Bundle.
         */
        @JvmStatic
        fun newInstance() = CheatsFragment().apply { arguments = Bundle() }
    }
}
