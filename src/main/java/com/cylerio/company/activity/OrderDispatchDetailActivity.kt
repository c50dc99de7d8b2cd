/*
 * Shows a paged list of dispatch records with pull-to-refresh and load-more. initView sets up the
 * back button, the list adapter, the presenter and the refresh listeners. initData then shows the
 * loading state and asks the presenter for page pageNum. The presenter answers through
 * showDispatchList or showDispatchError. The shared pageNum decides whether a result replaces the
 * list or is appended to it.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderDispatchItem
import kotlinx.android.synthetic.main.activity_order_dispatch_detail.*

import unnamed.DispatchAdapter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.OrderDispatchContract
import unnamed.OrderDispatchPresenter

class OrderDispatchDetailActivity : ActionBarActivity(), OrderDispatchContract.OrderDispatchView {

    private var adapter: DispatchAdapter? = null
    private var presenter: OrderDispatchPresenter? = null
    /**
     * Next page to request. It starts at 1 and reload resets it to 1. It only advances after a
     * successful page, so a failed load-more asks for the same page again.
     */
    private var pageNum = 1

    override fun getInflateId(): Int = R.layout.activity_order_dispatch_detail

    override fun initData() {
        loadingLayout.showDataLoading()
        // While presenter is still null, the safe call makes this request do nothing.
        presenter?.loadDispatchRecords(pageNum)
    }

    override fun initView() {
        // Gets the action bar's context when the button is clicked, and only an Activity or
        // Fragment context leads to a back press.
        val backButtonListener: (context: Context) -> Unit = {
            // the context may also be a Fragment when the back button is set up from one
            val target: Any = it
            when (target) {
                is Activity -> target.onBackPressed()
                is Fragment -> target.activity?.onBackPressed()
            }
        }

        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackButtonListener(this, backButtonListener))
        actionBar.setActionBarTitle("派单明细")

        val mRecyclerView: RecyclerView = rc_dispatch
        val linearLayoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = linearLayoutManager
        adapter = DispatchAdapter()
        rc_dispatch.adapter = adapter

        presenter = OrderDispatchPresenter(this, this)

        // Refresh starts again from page 1. Load-more requests pageNum, which already points one
        // past the last page shown.
        refreshLayout.setOnRefreshListener(OnRefreshListener { reload() })
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener { presenter?.loadDispatchRecords(pageNum) })
    }

    private fun reload() {
        pageNum = 1
        presenter?.loadDispatchRecords(pageNum)
    }

    /**
     * Example: the first load runs with pageNum 1, replaces the rows and leaves pageNum at 2. A
     * load-more then appends page 2 and leaves pageNum at 3. An empty first page still counts as a
     * success but shows the no-data message.
     */
    override fun showDispatchList(list: MutableList<OrderDispatchItem>, enableLoadMore: Boolean) {
        refreshLayout.setEnableLoadMore(enableLoadMore)
        loadingLayout.showDataLoadSuccess()
        if (pageNum == 1) {
            adapter?.data = list
            refreshLayout.finishRefresh()
            if (list.size == 0) {
                loadingLayout.showDataLoadFailed("暂无派单数据!")
            }
        } else {
            adapter?.addData(list)
            refreshLayout.finishLoadMore()
        }
        pageNum++
    }

    override fun showDispatchError(msg: String) {
        // On the first page the list is cleared and the error replaces it. Later pages keep their
        // rows and show only a toast. pageNum is not changed in either case.
        if (pageNum == 1) {
            adapter?.data = arrayListOf()
            loadingLayout.showDataLoadFailed(msg)
            refreshLayout.finishRefresh()
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * Reads the context from the bar at click time, then passes it to goBack.
     */
    private class BackButtonListener(private val bar: IActionBar, private val goBack: (context: Context) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            val context = bar.actionBar.context
            goBack(context)
        }
    }

    companion object
}
