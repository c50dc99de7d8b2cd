/*
 * Shows a paged list of messages that it loads through ShopMessagePresenter. Pull-to-refresh
 * reloads page 1, and load-more asks for the page that the last response named as next. The
 * presenter answers through showMessages or showError, and the pager in each answer decides
 * whether the list is replaced or extended. Tapping a row opens its url in WebActivity.
 */
package com.cylerio.company.fragment.message

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.model.bean.MessageData
import com.cylerio.networklib.api.base.BaseListBean
import kotlinx.android.synthetic.main.activity_system_message.*
import unnamed.MessageContract
import unnamed.ShopMessagePresenter
import unnamed.SystemMessageAdapter

class NormalMessageFragment : CommonBaseFragment(), MessageContract.View2 {

  private lateinit var mPresenter: ShopMessagePresenter
  private var currentPage: Int = 1
  private val adapter = SystemMessageAdapter()

  private val type: Int = 153

  override fun getInflateId(): Int = R.layout.activity_system_message

  override fun initData() {
    // The presenter must exist before loadFirstPage runs, because every load goes through it.
    mPresenter = ShopMessagePresenter(this, this)
    loadFirstPage()
    loadingLayout.showDataLoading()
  }

  override fun initView(view: View) {
    refreshLayout.setOnRefreshListener { loadFirstPage() }
    // currentPage holds the next page to fetch, taken from the previous response's pager.
    refreshLayout.setOnLoadMoreListener { mPresenter.loadMessages(currentPage) }

    recyclerView.adapter = adapter
    recyclerView.layoutManager = LinearLayoutManager(activity)

    adapter.setOnItemClickListener {
      val data = adapter.data!!
      val url = data[it].url
      // Rows with an empty url ignore taps.
      if (url.isNotEmpty()) {
        WebActivity.start(this@NormalMessageFragment, url = url, pageTitle = "")
      }
    }
  }

  private fun loadFirstPage() {
    mPresenter.loadMessages(1)
  }

  override fun showMessages(data: MessageData, pager: BaseListBean.Pager?) {
    // The view may already be gone when the result arrives
    if (refreshLayout == null) return

    refreshLayout.setEnableLoadMore(pager?.hasNextPage() ?: false)
    loadingLayout.showDataLoadSuccess()

    // A null pager counts as page 1, so the list is replaced rather than extended.
    if ((pager?.currPage ?: 1) == 1) {
      refreshLayout.finishRefresh()
      if (data.list.isEmpty()) {
        loadingLayout.showDataLoadFailed("\u6ca1\u6709\u901a\u77e5\u6d88\u606f")
      } else {
        adapter.data = data.list
      }
    } else {
      refreshLayout.finishLoadMore()
      adapter.addData(data.list)
    }
    // For example, a pager with nextPage 2 sets currentPage to 2, so the next load-more asks for
    // page 2; a null pager resets it to 1.
    currentPage = pager?.nextPage ?: 1
  }

  override fun showError(msg: String) {
    if (refreshLayout == null) return

    if (currentPage == 1) {
      loadingLayout.showDataLoadFailed(msg)
      refreshLayout.finishRefresh()
    } else {
      Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
      refreshLayout.finishRefresh()
      refreshLayout.finishLoadMore()
    }
  }

}
