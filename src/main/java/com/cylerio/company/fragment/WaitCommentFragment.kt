/*
 * Shows a paged list of pending-comment items, driven by a presenter that answers each request by
 * calling showWaitComments or showWaitCommentError. initView wires up the list, pull-to-refresh,
 * load-more and reload button, and creates the presenter. initData then starts the first load, so
 * initView must run first or the lateinit presenter is unset. pageIndex is the only paging state
 * the methods share: it is reset to 1 for a fresh load and advanced after each successful page, so
 * the callbacks use it to tell a first page from an appended one.
 */
package com.cylerio.company.fragment

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.model.bean.ShopWaitComment
import kotlinx.android.synthetic.main.fragment_wait_comment.*
import unnamed.DensityUtil
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration as DividerDecoration
import unnamed.OwnerDiaryAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.ShopWaitCommentContract
import unnamed.ShopWaitCommentPresenter

class WaitCommentFragment : CommonBaseFragment(), ShopWaitCommentContract.ShopWaitCommentView {

    private lateinit var adapter: OwnerDiaryAdapter

    /**
     * Page the next request will ask for; the value 1 means the next result replaces the whole
     * list.
     */
    private var pageIndex = 1

    private lateinit var presenter: ShopWaitCommentPresenter

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        this@WaitCommentFragment.context!!.let {
            recyclerView.addItemDecoration(
                    DividerDecoration.Builder(it)
                            .margin(DensityUtil.dip2px(it, 0))
                            .color(resources.getColor(R.color.color_f5f5f5))
                            .showLastDivider()
                            .build()
            )
            recyclerView.layoutManager = LinearLayoutManager(it)
            adapter = OwnerDiaryAdapter()
            recyclerView.adapter = adapter
            refreshLayout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadFirstPage()
                }

            })
            refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Requests pageIndex as it stands, already advanced by the last success: after
                    // the first page this asks for page 2, then 3.
                    presenter.loadShopWaitComments(pageIndex)
                }
            })

            presenter = ShopWaitCommentPresenter(this@WaitCommentFragment, this@WaitCommentFragment)

            // The reload button restarts from page one and shows the loading state again.
            loading_list.setOnReloadClickListener(View.OnClickListener {
                loadFirstPage()
                loading_list.showDataLoading()
            })
        }
    }

    override fun initData() {
        loadFirstPage()
        loading_list.showDataLoading()
    }

    private fun loadFirstPage() {
        pageIndex = 1
        presenter.loadShopWaitComments(pageIndex)
    }

    override fun showWaitComments(list: List<ShopWaitComment>, hasMore: Boolean) {
        refreshLayout.setEnableLoadMore(hasMore)
        loading_list.showDataLoadSuccess()
        // pageIndex still equals the page just requested here, because it is advanced only at the
        // end of this method.
        if (pageIndex == 1) {
            if (list.isEmpty()) noCommentLayout.visibility = View.VISIBLE else noCommentLayout.visibility = View.GONE
            refreshLayout.finishRefresh()
            // Replaces rather than appends, and scrolling back to the top keeps a refreshed list
            // from opening mid-way.
            adapter.data = list.toMutableList()
            recyclerView.scrollToPosition(0)
        } else {
            refreshLayout.finishLoadMore()
            adapter.addData(list)
        }
        // Advancing only on success means a failed load-more asks for the same page again.
        pageIndex += 1
    }

    override fun showWaitCommentError(msg: String) {
        // A failed first page clears the list and shows the failure view; a failed later page
        // keeps the loaded items and only shows a toast.
        if (pageIndex == 1) {
            adapter.data = ArrayList()
            loading_list.showDataLoadFailed(msg)
            refreshLayout.finishRefresh()
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            refreshLayout.finishLoadMore()
        }
    }

    override fun getInflateId(): Int {
        return R.layout.fragment_wait_comment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
