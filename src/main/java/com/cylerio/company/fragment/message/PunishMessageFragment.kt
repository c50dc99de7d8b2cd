/*
 * Shows a paged list of punishment items from PunishListPresenter and opens MessageDetailActivity
 * with the logId of the tapped item. Page 1 replaces the list and later pages are added to it.
 * loadingFirstPage records which kind of request is running, so a failure shows either the
 * full-screen error or a toast. The inner adapter stores each row's position in the view's tag,
 * and the row click listener reads it back to find the item.
 */
package com.cylerio.company.fragment.message

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.activity.message.MessageDetailActivity
import com.cylerio.company.model.bean.PunishItem
import com.cylerio.networklib.api.base.BaseListBean
import kotlinx.android.synthetic.main.activity_system_message.*
import kotlinx.android.synthetic.main.item_system_message.view.*
import unnamed.PunishListContract
import unnamed.PunishListPresenter
import unnamed.formatDateWithPattern
import unnamed.formatRelativeDay

class PunishMessageFragment : CommonBaseFragment(), PunishListContract.PunishListView {

  private lateinit var mPresenter: PunishListPresenter
  private var currentPage: Int = 1
  /**
   * loadFirstPage sets this to true and the load-more listener sets it to false; only
   * showPunishListError reads it.
   */
  private var loadingFirstPage: Boolean = true
  private val adapter = PunishAdapter()

  override fun getInflateId(): Int = R.layout.activity_system_message

  override fun initData() {
    mPresenter = PunishListPresenter(this, this)
    loadingLayout.showDataLoading()
    loadFirstPage()
  }

  private fun loadFirstPage() {
    loadingFirstPage = true
    mPresenter.getPunishList(1)
  }

  override fun initView(view: View) {
    refreshLayout.setOnRefreshListener { loadFirstPage() }
    refreshLayout.setOnLoadMoreListener {
      loadingFirstPage = false
      mPresenter.getPunishList(currentPage)
    }

    recyclerView.adapter = adapter
    recyclerView.layoutManager = LinearLayoutManager(activity)
  }

  override fun showPunishList(data: List<PunishItem>, pager: BaseListBean.Pager?) {

    // The view may already be gone when the result arrives
    if (refreshLayout == null) return

    // Load-more stays off when the pager is null or reports no next page.
    refreshLayout.setEnableLoadMore(pager?.hasNextPage() ?: false)
    loadingLayout.showDataLoadSuccess()

    // A null pager counts as page 1: the refresh ends and the list is replaced, or the empty state
    // is shown when data is empty.
    if ((pager?.currPage ?: 1) == 1) {
      refreshLayout.finishRefresh()
      if (data.isEmpty()) {
        loadingLayout.showDataLoadFailed("\u6ca1\u6709\u5904\u7f5a\u6d88\u606f")
      } else {
        adapter.data = data.toMutableList()
      }
    } else {
      refreshLayout.finishLoadMore()
      adapter.addData(data.toMutableList())
    }

    // The next load-more requests this page; for example, nextPage 3 makes the next scroll to the
    // end fetch page 3, and a null pager resets it to 1.
    currentPage = pager?.nextPage ?: 1
  }

  override fun showPunishListError(msg: String) {
    if (refreshLayout == null) return

    // The flag is used here because currentPage may already be past 1 after a first page has
    // loaded.
    if (loadingFirstPage) {
      loadingLayout.showDataLoadFailed(msg)
      refreshLayout.finishRefresh()
    } else {
      Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
      refreshLayout.finishLoadMore()
    }
  }

  inner class PunishViewHolder(view: View) : BaseViewHolder<PunishItem>(view) {

    override fun initData(data: PunishItem?) {
      // A null item leaves the row's views as they were.
      if (data == null) {
        return
      }
      view.titleTv.text = data.ruleContent
      view.descTv.text = data.reason
      // Both time fields come from the same punishTime value through different formatters.
      view.acceptTimeTv.text = data.punishTime.formatRelativeDay()
      view.timeTv.text = data.punishTime.formatDateWithPattern("MM\u6708dd\u65e5 HH:mm")
      // The position is read back by the item click listener
      view.tag = adapterPosition
    }

  }

  inner class PunishAdapter : BaseAdapter<PunishItem, PunishViewHolder>() {

    override fun createViewHolder(parent: ViewGroup): PunishViewHolder {
      val itemView = createView(R.layout.item_system_message, parent)
      itemView.setOnClickListener {
        // A row that has not been bound yet has no Int tag, so clicks on it do nothing.
        if (itemView.tag is Int) {
          val pos = itemView.tag as Int
          val list = data?.let {
            it[pos]
          }
          // When the adapter has no data, -1 is passed as the logId.
          val logId = list?.logId ?: -1
          MessageDetailActivity.start(this@PunishMessageFragment.activity!!, logId)
        }
      }
      return PunishViewHolder(itemView)
    }

  }

}
