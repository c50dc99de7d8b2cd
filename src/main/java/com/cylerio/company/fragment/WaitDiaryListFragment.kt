/*
 * Shows a paged list of waiting diary entries. A presenter fetches each page and calls
 * showWaitDiaries or showWaitDiaryError. initView sets up the list and the refresh, load-more and
 * reload handlers. The presenter itself is created in initData just before the first request, so a
 * handler that fired earlier would hit an unset lateinit. pageIndex resets to 1 for each fresh
 * load and grows by one after every successful page.
 */
package com.cylerio.company.fragment

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.model.bean.WaitDiary
import kotlinx.android.synthetic.main.fragment_wait_diary_list.*
import unnamed.DensityUtil
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration as DividerDecoration
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.WaitDiaryAdapter
import unnamed.WaitDiaryContract
import unnamed.WaitDiaryPresenter

class WaitDiaryListFragment : CommonBaseFragment(), WaitDiaryContract.WaitDiaryView {

    /**
     * Next page to request; the value 1 marks the next result as a replacement of the list.
     */
    private var pageIndex = 1

    private lateinit var adapter: WaitDiaryAdapter

    private lateinit var presenter: WaitDiaryPresenter

    override fun initView(view: View) {
        context!!.let {
            recyclerView.addItemDecoration(
                    DividerDecoration.Builder(it)
                            .margin(DensityUtil.dip2px(it, 0))
                            .color(resources.getColor(R.color.color_f5f5f5))
                            .showLastDivider()
                            .build()
            )
            recyclerView.layoutManager = LinearLayoutManager(it)
            adapter = WaitDiaryAdapter()
            recyclerView.adapter = adapter
            refreshLayout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadFirstPage()
                }
            })

            refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Uses the already-advanced pageIndex, so after page one has loaded this asks
                    // for page 2.
                    presenter.loadWaitDiaries(pageIndex)
                }

            })

            loadingLayout.setOnReloadClickListener(View.OnClickListener {
                loadFirstPage()
                loadingLayout.showDataLoading()
            })
        }
    }

    override fun initData() {
        // Must be assigned before loadFirstPage below reads it.
        presenter = WaitDiaryPresenter(this, this)
        loadFirstPage()
        loadingLayout.showDataLoading()
    }

    private fun loadFirstPage() {
        pageIndex = 1
        presenter.loadWaitDiaries(pageIndex)
    }

    override fun showWaitDiaries(list: List<WaitDiary>, hasMore: Boolean) {
        loadingLayout.showDataLoadSuccess()
        refreshLayout.setEnableLoadMore(hasMore)
        // pageIndex still equals the page that produced this list.
        if (pageIndex == 1) {
            if (list.isEmpty()) noDiaryLayout.visibility = View.VISIBLE else noDiaryLayout.visibility = View.GONE
            // Copied into a mutable list of Any as the adapter's new data, dropping any earlier
            // pages.
            adapter.data = list.toMutableList<Any>()
            refreshLayout.finishRefresh()
        } else {
            adapter.addData(list)
            refreshLayout.finishLoadMore()
        }
        // Only success advances the page; a failure leaves it unchanged, so the next load-more
        // asks for the same page again.
        pageIndex += 1
    }

    override fun showWaitDiaryError(msg: String) {
        // Ends whichever animation was running, then shows the failure view for any failed page,
        // first or later.
        if (pageIndex == 1) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
        loadingLayout.showDataLoadFailed(msg)
    }

    override fun getInflateId() = R.layout.fragment_wait_diary_list

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
