/*
 * Shows a paged list of house show entries in a RecyclerView, with pull-to-refresh and manual
 * load-more. initView wires the refresh layout, list and back button and registers with EventBus,
 * and initData shows a loading state and requests the first page. Results come back through
 * showHouseShowResult and showError, the HouseShowResultContract.View2 methods this class
 * implements. These stop the refresh or load-more spinner, then replace or append adapter data and
 * record the last page that loaded in pageIndex. A HouseShowCommentRefresh event reloads from page
 * 1.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.company.R
import com.cylerio.company.model.bean.HouseShowCommentRefresh
import com.cylerio.company.model.bean.HouseShowResult
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_house_show_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.ActivityLauncher
import unnamed.HouseShowListPresenter
import unnamed.HouseShowResultContract
import unnamed.MyHouseShowAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.gyf.barlibrary.ImmersionBar

class HouseShowListActivity : ActionBarActivity(), OnLoadMoreListener, OnRefreshListener, HouseShowResultContract.View2 {


    /**
     * Created at construction with this activity passed as both arguments, and every page request
     * goes through it.
     */
    private val listPresenter = HouseShowListPresenter(this,this)

    private val adapter = MyHouseShowAdapter()

    /**
     * Starts at 0, so the first load in initData asks for page 1. It changes only when a non-null
     * result arrives.
     */
    private var pageIndex = 0

    /**
     * Stays null until initView creates it, and onDestroy releases it.
     */
    private var loader: ImmersionBar? = null

    companion object {
        fun start(activity: Activity) {
            ActivityLauncher.startActivity(activity, HouseShowListActivity::class.java, arrayOf())
        }
    }


    override fun initView() {
        EventBus.getDefault().register(this)
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackClickListener(this) {
            // the back button may be hosted by an activity or a fragment
            val receiver: Any = it
            if (receiver is Activity) receiver.onBackPressed()
            else if (receiver is Fragment) receiver.activity?.onBackPressed()
        })
        actionBar.setActionBarTitle("业主秀家")
        loader = ImmersionBar.with(this)
        loader!!.init()
        refreshLayout.setEnableLoadMore(true)
        // Load-more only runs when the user pulls up, not automatically at the end of the list.
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    override fun initData() {
        loadingLayout.showDataLoading()
        listPresenter.loadList(pageIndex + 1)
    }


    override fun showHouseShowResult(page: Int, result: HouseShowResult?) {
        // Results that arrive after the activity has started finishing are dropped.
        if (isFinishing) return
        loadingLayout.showDataLoadSuccess()
        if (result != null) {
            // pageIndex only advances on success, so a failed load-more retries the same page. For
            // example, with pageIndex 2, a failed request for page 3 leaves it at 2, and the next
            // pull asks for 3 again.
            pageIndex = page
            // Page 1 comes from initData, pull-to-refresh or the refresh event, and replaces the
            // list. Later pages are appended.
            if (pageIndex == 1) {
                refreshLayout.finishRefresh()
                adapter.data = result.list.toMutableList<Any>()
                if (result.list.size <= 0) {
                    loadingLayout.showDataEmptyView()
                }
            } else {
                refreshLayout.finishLoadMore()
                adapter.addData(result.list)
            }
            // An empty page turns load-more off until a later result with items turns it back on,
            // such as a refresh.
            refreshLayout.setEnableLoadMore(if (result.list.size > 0) true else false)
        } else {
            // A null result is handled the same way as a failed request.
            showError("获取秀家基础数据失败")
        }
    }

    override fun showError(msg: String) {
        if (isFinishing) return
        // Both spinners are stopped because the failed request may have been a refresh or a
        // load-more.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // The full-screen failure view with its reload button only appears while no page has
        // loaded. Later failures leave the existing items on screen.
        if (pageIndex == 0) {
            loadingLayout.showDataLoadFailed(msg)
            loadingLayout.setOnReloadClickListener(object : View.OnClickListener {
                @Instrumented
                override fun onClick(view: View) {
                    VdsAgent.onClick(this, view)
                    loadingLayout.showDataLoading()
                    // This asks for the page after pageIndex, which is page 1 while nothing has
                    // loaded.
                    listPresenter.loadList(pageIndex + 1)
                }
            })
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        listPresenter.loadList(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        listPresenter.loadList(pageIndex + 1)
    }

    override fun onStop() {
        super.onStop()
        hideSoftInput()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        loader?.destroy()
    }

    @Subscribe
    fun onEventRefreshData(event:HouseShowCommentRefresh){
        listPresenter.loadList(1)
    }

    override fun getInflateId() = R.layout.activity_house_show_list

}
