/*
 * Shows a paged list of service-score entries. loadData(true) at start shows the loading view and
 * requests the first page, pull-to-refresh requests it again without that view, and load-more
 * requests the next page. Both result callbacks first stop whichever refresh indicator is running.
 * After that, a first page replaces the list or shows an empty or failure view, while a later page
 * is appended or ends paging. The back button routes through BackClickListener, which hands the
 * action bar's context to GoBackAction.
 */
package com.cylerio.company.activity

import android.content.Context
import android.app.Activity
import android.app.Fragment
import android.view.View
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.company.R
import com.cylerio.company.model.bean.ServerMarkListBean
import kotlinx.android.synthetic.main.activity_server_mark_list.*
import unnamed.ServerMarkContract
import unnamed.ServerMarkListAdapter
import unnamed.ServerMarkPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 服务分列表
 */
class ServerMarkListActivity : ActionBarActivity(), ServerMarkContract.ServerMarkListCallback {
    override fun getInflateId(): Int = R.layout.activity_server_mark_list

    private var presenter: ServerMarkPresenter? = null

    private var adapter: ServerMarkListAdapter? = null

    override fun initData() {
        presenter = ServerMarkPresenter(this)
        loadData(true)
    }

    override fun initView() {
        // The activity itself serves as the IActionBar here.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackClickListener(this, GoBackAction))
        actionBar.setActionBarTitle("服务分")
        val data = ArrayList<ServerMarkListBean>()
        adapter = ServerMarkListAdapter(data)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                // Calls the presenter directly, so a refresh keeps the current list visible
                // instead of showing the loading view.
                presenter?.loadMarkList(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                loadData(false)
            }

        })
    }

    fun loadData(isFirstPage: Boolean) {
        if (isFirstPage) data_loading_layout.showDataLoading()
        presenter?.loadMarkList(isFirstPage)
    }

    override fun showMarkList(isFirstPage: Boolean, list: List<ServerMarkListBean>?) {
        refreshLayout.finishRefresh(true)
        refreshLayout.finishLoadMore(true)
        // Load-more is re-enabled on every result, so a refresh restores paging after an earlier
        // empty or failed page turned it off.
        refreshLayout.setEnableLoadMore(true)
        data_loading_layout.showDataLoadSuccess()
        if (list != null && list.isNotEmpty()) {
            // The first page replaces the adapter list with a copy; a later page is appended to it.
            adapter?.replaceData(if (isFirstPage) ArrayList(list) else adapter!!.list + list)
        } else if (isFirstPage) {
            data_loading_layout.showDataEmptyView()
        } else {
            // An empty later page counts as the end of the data.
            refreshLayout.setEnableLoadMore(false)
        }

    }

    override fun showMarkListError(isFirstPage: Boolean, error: String) {
        refreshLayout.finishRefresh(true)
        refreshLayout.finishLoadMore(true)
        if (isFirstPage) {
            data_loading_layout.showDataLoadFailed(error)
            data_loading_layout.setOnReloadClickListener { loadData(true) }
        } else {
            // A failed later page also turns load-more off until the next result arrives.
            refreshLayout.setEnableLoadMore(false)
        }
    }

    /**
     * Goes back only when the given context is an Activity or a Fragment; any other receiver does
     * nothing.
     */
    private object GoBackAction : (Context) -> Unit {
        override fun invoke(p1: Context) {
            // the receiver may also be a fragment, so check it as Any
            val target: Any = p1
            when (target) {
                is Activity -> target.onBackPressed()
                is Fragment -> target.activity?.onBackPressed()
            }
        }

    }

    /**
     * Reads the context from bar.actionBar at click time and passes it to action.
     */
    class BackClickListener(private val bar: IActionBar, private val action: (Context) -> Unit) : View.OnClickListener {
        override fun onClick(v: View) {
            action(bar.actionBar.context)
        }
    }

}
