/*
 * Shows a product's comments as a paged list with pull-to-refresh and load-more, loaded through
 * ProductCommentPresenter.loadCommentsBySite. Two counters share the work: page holds the last
 * page the presenter reported back, and requestPage holds the page last asked for, which only the
 * error path reads. On success, page 1 replaces the list and later pages are appended. Load-more
 * stays enabled only while a page brings at least 10 comments.
 */
package com.cylerio.company.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.model.bean.ProductComment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import unnamed.ProductCommentContract
import unnamed.ProductCommentListAdapter
import unnamed.ProductCommentPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class ProductCommentFragment : CommonBaseFragment(), ProductCommentContract.ProductCommentView {
    private var page = 1
    /**
     * Tracks the page of the request in flight, so a failure can be tied to the first page or to a
     * later one.
     */
    private var requestPage = 1
    private lateinit var mPresenter: ProductCommentPresenter
    private lateinit var mAdapter: ProductCommentListAdapter

    override fun getInflateId(): Int {
        return R.layout.fragment_product_comment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(view: View) {
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(this.context)
        mAdapter = ProductCommentListAdapter()
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadFirstPage()
            }

        })
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page holds the last loaded page
                requestPage = page + 1
                mPresenter.loadCommentsBySite(requestPage)
            }
        })
        // The presenter is created here in initView, so it exists before initData makes the first
        // request.
        mPresenter = ProductCommentPresenter(this, this)
        loadingLayout.setOnReloadClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                loadFirstPage()
                loadingLayout.showDataLoading()
            }

        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun initData() {
        loadFirstPage()
        loadingLayout.showDataLoading()
    }

    private fun loadFirstPage() {
        // Both counters go back to 1, so either outcome of this request is handled as a first-page
        // result.
        page = 1
        requestPage = 1
        mPresenter.loadCommentsBySite(page)
    }

    /**
     * The page argument comes from the presenter and overwrites this.page. Both the refresh and
     * the load-more animations are stopped, because the callback does not know which gesture
     * started the request.
     */
    override fun showProductComments(page: Int, list: MutableList<ProductComment>) {
        loadingLayout.showDataLoadSuccess()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        this.page = page
        if (this.page == 1) {
            mAdapter.data = list
            if (list.isNullOrEmpty()) {
                view!!.findViewById<LinearLayout>(R.id.noCommentLayout).visibility = View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.noCommentLayout).visibility = View.GONE
            }
        } else {
            mAdapter.addData(list)
        }
        // A page of 10 or more items keeps load-more on; 7 items turn it off, which treats that
        // page as the last one. An empty first page also turns it off.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                if (list.size >= 10) true else false)
    }

    /**
     * page is not changed on failure; requestPage tells which page failed, so a failed first page
     * clears the list and shows the failed state, while a failed later page keeps the loaded items
     * and only shows a toast.
     */
    override fun showCommentError(msg: String) {
        if (requestPage == 1) {
            mAdapter.data = mutableListOf()
            loadingLayout.showDataLoadFailed(msg)
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
        // Both indicators are stopped whichever request failed, as in the success path.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }
}
