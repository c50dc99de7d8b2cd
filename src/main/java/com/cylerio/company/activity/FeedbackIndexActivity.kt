/*
 * Shows a feedback home screen: a paged list of popular feedback entries filtered by a type chosen
 * from a popup, plus buttons to submit feedback or open the record list. initView wires the views
 * and listeners, and initData creates the presenter, requests the type list and requests the first
 * page. The presenter answers through showFeedbackTypes, showHotFeedbacks, showSubmitError and
 * showError. The shared page field decides whether a result replaces or appends the list, and it
 * is advanced only after a successful load. loadingLayout tracks the type load and
 * mDataLoadingLayout tracks the list load.
 */
package com.cylerio.company.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Fragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.FeedbackHot
import com.cylerio.company.model.bean.FeedbackType
import com.cylerio.networklib.push.ReportClient
import com.linearlistview.LinearListView

import kotlinx.android.synthetic.main.activity_feedback_index.*

import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration as DividerDecoration
import unnamed.FeedbackContract
import unnamed.FeedbackIndexAdapter
import unnamed.FeedbackPresenter
import unnamed.FeedbackTypeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 意见反馈
 */
class FeedbackIndexActivity : ActionBarActivity(), FeedbackContract.View2 {

    override fun initView() {
        // The activity acts as its own IActionBar, so the back handler gets the action bar's
        // context and calls onBackPressed on it when that context is an Activity.
        val bar: IActionBar = this
        //返回按钮：关闭当前Activity，或Fragment所在的Activity
        bar.actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, ActionBarBackListener(bar) {
            val target: Any = it
            if (target is Activity) {
                target.onBackPressed()
            } else if (target is Fragment) {
                target.activity?.onBackPressed()
            }
        })
        bar.actionBar.setActionBarTitle("意见反馈")
        btnFeedback.setOnClickListener {
            ReportClient.saveCVPush(TAG, "btnFeedback")
            FeedbackSubmitActivity.start(this@FeedbackIndexActivity)
        }
        btnRecord.setOnClickListener {
            ReportClient.saveCVPush(TAG, "btnRecord")
            //记录
            if (App.instance.isLogin) {
                FeedbackRecordActivity.start(this@FeedbackIndexActivity)
            } else {
                LoginActivity.launch(this@FeedbackIndexActivity)
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerDecoration.Builder(this)
                .size(1).color(Color.parseColor("#e5e5e5")).build())
        adapter = FeedbackIndexAdapter()
        recyclerView.adapter = adapter

        // Builds typePopup and typeAdapter, which anchorTypePopup and the type callbacks rely on,
        // so it must run before the user can open the popup.
        initTypePopup()
        btnShowType.setOnClickListener {
            ReportClient.saveCVPush(TAG, "btnShowType")
            anchorTypePopup()
        }
        triangleIcon.setOnClickListener {
            ReportClient.saveCVPush(TAG, "triangleIcon")
            anchorTypePopup()
        }
        // Pull-to-refresh resets page to 1, so the next result replaces the list.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                loadFirstPage()
            }
        })
        // page has already been advanced past the last loaded page; after page 1 loads it is 2, so
        // load-more requests page 2.
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                presenter.loadHotFeedbacks(typeId, page)
            }
        })
        // The click position indexes into the adapter's current data to pick the URL to open.
        adapter.setOnItemClickListener {
            WebActivity.start(this@FeedbackIndexActivity,adapter.data!![it].url,"")
        }
    }

    /**
     * Current type filter, sent with every list request; selecting a different type replaces it.
     */
    private var typeId: String = "0"

    override fun initData() {
        presenter = FeedbackPresenter(this, this)
        presenter.loadFeedbackTypes()
        loadingLayout.showDataLoading()
        loadFirstPage()
    }

    /**
     * With page at 1, showHotFeedbacks and showSubmitError treat the answer as a fresh first page.
     */
    private fun loadFirstPage() {
        page = 1
        presenter.loadHotFeedbacks(typeId, page)
    }

    private lateinit var adapter: FeedbackIndexAdapter
    private lateinit var typePopup: PopupWindow
    private lateinit var typeListView: LinearListView
    private lateinit var presenter: FeedbackPresenter
    private lateinit var typeAdapter: FeedbackTypeAdapter

    private fun initTypePopup() {
        val popView = View.inflate(this@FeedbackIndexActivity,
                R.layout.layout_feedback_index_type, null)
        typeListView = popView.findViewById(R.id.popListView) as LinearListView
        typeAdapter = FeedbackTypeAdapter()
        typeListView.setAdapter(typeAdapter)
        typePopup = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true)
        typePopup.isTouchable = true
        typePopup.isOutsideTouchable = true
        // A semi-transparent dark backdrop, together with the outside-touchable setting, lets a
        // tap outside the popup dismiss it.
        typePopup.setBackgroundDrawable(ColorDrawable(0x4c000000))
        typePopup.animationStyle = R.style.PopupAnimationAt
        typePopup.setOnDismissListener {
            // Rotates the triangle from 180 back to 360 degrees, undoing the 0 to 180 turn made
            // when the popup opens.
            val animator = ObjectAnimator.ofFloat(triangleIcon, "rotation", 180.toFloat(), 360.toFloat())
            animator.duration = 300
            animator.start()
        }

        typeAdapter.setOnTypeClickListener(object : FeedbackTypeAdapter.OnTypeClickListener {
            override fun onTypeSelected(type: String, typeName: String, position: Int, adapter: FeedbackTypeAdapter) {
                if (typePopup.isShowing) {
                    typePopup.dismiss()
                }
                // Choosing the type already in use only closes the popup; a different type resets
                // to page 1 and reloads.
                if (type != typeId) {
                    typeId = type
                    btnShowType.text = typeName
                    loadFirstPage()
                    mDataLoadingLayout.showDataLoading()
                }
            }
        })
        // The full-screen retry requests both the type list and the first page.
        loadingLayout.setOnReloadClickListener {
            presenter.loadFeedbackTypes()
            loadFirstPage()
        }
        mDataLoadingLayout.setOnReloadClickListener {
            loadFirstPage()
            mDataLoadingLayout.showDataLoading()
        }
    }

    private fun anchorTypePopup() {
        val location = IntArray(2)
        topLine.getLocationOnScreen(location)
        // Places the popup directly under topLine; if its top is at y 200 and its height is 1, the
        // popup's y is 201.
        typePopup.showAtLocation(topLine, Gravity.NO_GRAVITY, 0,
                (location[1] + topLine.height))
        val animator = ObjectAnimator.ofFloat(triangleIcon, "rotation", 0.toFloat(), 180.toFloat())
        animator.duration = 300
        animator.start()
    }

    private var page: Int = 1

    override fun showFeedbackTypes(list: List<FeedbackType>) {
        loadingLayout.showDataLoadSuccess()
        typeAdapter.setFeedbackTypes(list)
    }

    override fun showHotFeedbacks(list: List<FeedbackHot>, hasMore: Boolean) {
        // Loading more stays enabled only while the presenter reports further pages.
        refreshLayout.setEnableLoadMore(hasMore)
        mDataLoadingLayout.showDataLoadSuccess()
        if (page == 1) {
            adapter.data = list.toMutableList()
            refreshLayout.finishRefresh()
        } else {
            adapter.addData(list)
            refreshLayout.finishLoadMore()
        }
        // Advancing only on success means a failed request leaves page unchanged, so a retry asks
        // for the same page.
        page++
    }

    override fun showSubmitError(msg: String) {
        // A failed first page shows the list's failure state, while a failed later page keeps the
        // loaded list and shows a toast.
        if (page == 1) {
            refreshLayout.finishRefresh()
            mDataLoadingLayout.showDataLoadFailed(msg)
        } else {
            mDataLoadingLayout.showDataLoadSuccess()
            refreshLayout.finishLoadMore()
            Toast.makeText(this@FeedbackIndexActivity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showError(msg: String) {
        // Only clears the loading state of loadingLayout; msg is not shown.
        loadingLayout.showDataLoadSuccess()
    }

    override fun getInflateId(): Int {
        return R.layout.activity_feedback_index
    }

    companion object
}
