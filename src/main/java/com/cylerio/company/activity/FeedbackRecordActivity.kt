/*
 * Shows a paged list of the user's past feedback, with pull-to-refresh, load-more and a button
 * that opens the feedback form. The presenter's loadFeedbackHistory is asked for the page held in
 * `page`, and the results come back through showFeedbackHistory or showError. Those callbacks
 * replace or append rows, close the refresh or load-more indicator and move `page` on.
 * `mPresenter` is assigned only in initData, so the refresh, load-more and reload listeners set up
 * in initView need initData to have run before they fire. An EventBus EventRefreshFeedbackRecord
 * reloads page 1; the bus registration made in initView is released in onDestroy.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.model.bean.EventRefreshFeedbackRecord
import com.cylerio.company.model.bean.FeedBackHistory
import com.cylerio.networklib.api.base.BaseListBean

import kotlinx.android.synthetic.main.activity_feedback_record.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.FeedbackHistoryContract
import unnamed.FeedbackHistoryPresenter
import unnamed.FeedbackRecordAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals

class FeedbackRecordActivity : ActionBarActivity(), FeedbackRecordAdapter.RecordClickListener,
    FeedbackHistoryContract.View2 {

    private lateinit var mPresenter: FeedbackHistoryPresenter
    private lateinit var mAdapter: FeedbackRecordAdapter
    /**
     * Next page to request: reset to 1 by loadFirstPage, then set from the pager after each
     * successful response; showError reads it to tell a first-page failure from a load-more
     * failure.
     */
    private var page = 1

    companion object Launcher {
        fun start(activity: Activity) {
            AnkoInternals.internalStartActivity(activity, FeedbackRecordActivity::class.java, arrayOf())
        }
    }

    override fun getInflateId(): Int = R.layout.activity_feedback_record

    override fun initView() {

        actionBar.setLeftImgBtn(
            com.cylerio.base.R.drawable.ic_back_gray,
            View.OnClickListener {
                // The action bar's context may be an Activity or a Fragment
                (actionBar.context as Any).let {
                    when (it) {
                        is Activity -> it.onBackPressed()
                        is Fragment -> it.activity?.onBackPressed()
                        else -> Unit
                    }
                }
            }
        )
        actionBar.setActionBarTitle("\u53cd\u9988\u8bb0\u5f55")

        // Registers this activity so onEventRefreshOrder can receive events; onDestroy undoes it.
        EventBus.getDefault().register(this)

        recyclerView.layoutManager = LinearLayoutManager(this)
        // A 1dp divider is added here and an 8dp divider below, so each row boundary gets both
        // decorations.
        recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .size(dip(1))
                .color(resources.getColor(R.color.color_e5e5e5))
                .build()

        )
        recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .size(dip(8))
                .color(resources.getColor(R.color.color_f5f5f5))
                .build()

        )
        mAdapter = FeedbackRecordAdapter()
        recyclerView.adapter = mAdapter
        mAdapter.setListener(this)

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadFirstPage()
            }
        })

        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Requests whatever `page` the last successful response left, which is the pager's
                // next page.
                mPresenter.loadFeedbackHistory(page)
            }

        })
        // Retry after a failed first load restarts at page 1 and puts the loading layout back into
        // its loading state.
        loadingLayout.setOnReloadClickListener(View.OnClickListener {
            loadFirstPage()
            loadingLayout.showDataLoading()
        })

        feedbackBtn.setOnClickListener {
            FeedbackSubmitActivity.start(this)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshOrder(event: EventRefreshFeedbackRecord) {
        // A reload is skipped once the activity is finishing, since its views are about to go
        // away.
        if (!isFinishing) {
            loadFirstPage()
        }
    }

    override fun initData() {
        mPresenter = FeedbackHistoryPresenter(this, this)
        loadFirstPage()
        loadingLayout.showDataLoading()
    }

    private fun loadFirstPage() {
        page = 1
        mPresenter.loadFeedbackHistory(page)
    }

    override fun showFeedbackHistory(list: List<FeedBackHistory>, pager: BaseListBean.Pager?) {
        loadingLayout.showDataLoadSuccess()
        // Allow loading more only while the pager reports further pages
        refreshLayout.setEnableLoadMore(pager?.isCanLoadMore ?: false)
        // Elvis binds tighter than ==, so this reads (currPage ?: 1) == 1 and a null pager counts
        // as page 1; currPage 1 replaces the rows and scrolls to the top, while currPage 3 appends
        // to the rows already shown.
        if (pager?.currPage ?: 1 == 1) {
            mAdapter.data = list.toMutableList()
            refreshLayout.finishRefresh()
            recyclerView.scrollToPosition(0)
        } else {
            mAdapter.addData(list)
            refreshLayout.finishLoadMore()
        }
        // For example, currPage 2 with nextPage 3 makes the next load-more request page 3; a
        // missing nextPage falls back to 1.
        page = pager?.nextPage ?: 1
    }

    override fun showError(msg: String) {
        // page is 1 after loadFirstPage, so a failure here replaces the list with the failure
        // view; a later page fails more softly with a toast and the list stays as it is.
        if (page == 1) {
            refreshLayout.finishRefresh()
            loadingLayout.showDataLoadFailed(msg)
        } else {
            refreshLayout.finishLoadMore()
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
