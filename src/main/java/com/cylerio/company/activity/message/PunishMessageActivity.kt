/*
 * Shows a paged list of punishment messages in a pull-to-refresh list. initData shows the loading
 * state and asks the presenter for page 1. The presenter answers through showPunishList or
 * showPunishListError. pageNumber carries the next page between calls, and loadingFirstPage
 * records which kind of request is in flight. Tapping a row opens MessageDetailActivity with that
 * item's logId.
 */
package com.cylerio.company.activity.message

import android.app.Activity
import android.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.PunishItem
import com.cylerio.networklib.api.base.BaseListBean
import kotlinx.android.synthetic.main.activity_system_message.*
import kotlinx.android.synthetic.main.item_system_message.view.*
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.PunishListContract
import unnamed.PunishListPresenter
import unnamed.formatDateWithPattern
import unnamed.formatRelativeDay

class PunishMessageActivity : ActionBarActivity(), PunishListContract.PunishListView {

    companion object

    /**
     * Next page to request on load-more. After each success it is set from pager.nextPage, or
     * falls back to 1 when there is no pager.
     */
    private var pageNumber = 1
    /**
     * Set to true before each page-1 request and to false before each load-more. Only
     * showPunishListError reads it.
     */
    private var loadingFirstPage = false
    private val adapter = ItemAdapter()

    private val presenter = PunishListPresenter(this, this)

    override fun getInflateId(): Int {
        return R.layout.activity_system_message
    }

    override fun initData() {
        loadingLayout.showDataLoading()
        loadFirstPage()
    }

    /**
     * Always requests page 1, whatever pageNumber holds, so pull-to-refresh restarts the list.
     */
    private fun loadFirstPage() {
        loadingFirstPage = true
        presenter.getPunishList(1)
    }

    override fun initView() {
        // 返回按钮：由所在的 Activity 或 Fragment 执行返回
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray,
                ActionBarBackClickListener(this) { context ->
                    val target: Any = context
                    // The lambda gets the action bar view's context, so the back action runs on
                    // whichever host type that context is.
                    if (target is Activity) {
                        target.onBackPressed()
                    } else if (target is Fragment) {
                        target.activity?.onBackPressed()
                    }
                })
        actionBar.setActionBarTitle("处罚信息")
        refreshLayout.setOnRefreshListener(OnRefreshListener { loadFirstPage() })
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener { loadingFirstPage = false; presenter.getPunishList(pageNumber) })
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun showPunishList(data: List<PunishItem>, pager: BaseListBean.Pager?) {
        // Load-more is enabled only while the pager reports a next page. A null pager disables it.
        refreshLayout.setEnableLoadMore(pager?.hasNextPage() ?: false)
        loadingLayout.showDataLoadSuccess()
        // A null pager counts as page 1. For example, currPage 1 replaces the list and finishes
        // the refresh, while currPage 3 appends and finishes the load-more.
        if ((pager?.currPage ?: 1) == 1) {
            // The OK result is set on every successful first-page load.
            setResult(Activity.RESULT_OK)
            refreshLayout.finishRefresh()

            // An empty first page is shown through the failed state with a fixed message, not as
            // an empty list.
            if (data.isEmpty()) {
                loadingLayout.showDataLoadFailed("没有处罚消息")
            } else {
                adapter.data = data.toMutableList()
            }
        } else {
            refreshLayout.finishLoadMore()
            adapter.addData(data.toMutableList())
        }

        // For example, nextPage 2 makes the next load-more request page 2.
        pageNumber = pager?.nextPage ?: 1
    }

    override fun showPunishListError(msg: String) {
        // The branch is chosen by the kind of request that failed: first page or load-more.
        if (loadingFirstPage) {
            // On a first-page failure, the error state takes over the screen, while a load-more
            // failure keeps the shown items and only toasts.
            loadingLayout.showDataLoadFailed(msg)
            refreshLayout.finishRefresh()
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).apply { show() }
            refreshLayout.finishLoadMore()
        }
    }

    inner class ItemAdapter : BaseAdapter<PunishItem, ItemHolder>() {

        override fun createViewHolder(group: ViewGroup): ItemHolder {
            return createItemHolder(group)
        }

        /**
         * Builds the holder once per view. The click listener reads the item position from the
         * view tag that bindItem sets. With no Int tag the click does nothing, and a missing item
         * gives logId -1.
         */
        fun createItemHolder(inflater: ViewGroup): ItemHolder {
            val itemView = createView(R.layout.item_system_message, inflater)
            itemView.setOnClickListener {
                if (itemView.tag != null && itemView.tag is Int) {
                    MessageDetailActivity.start(this@PunishMessageActivity,
                            (data?.get(itemView.tag as Int) as PunishItem?)?.logId ?: -1)
                }
            }

            return ItemHolder(itemView)
        }
    }

    inner class ItemHolder(view: View) : BaseViewHolder<PunishItem>(view) {

        override fun initData(data: PunishItem?) {
            bindItem(data)
        }

        fun bindItem(data: PunishItem?) {
            // A null item leaves the view's previous texts and tag in place.
            if (data == null) return

            view.titleTv.text = data.ruleContent

            view.descTv.text = data.reason

            // The same punishTime is shown twice: once as a relative day and once as month, day
            // and time.
            view.acceptTimeTv.text = data.punishTime.formatRelativeDay()
            view.timeTv.text = data.punishTime.formatDateWithPattern("MM月dd日 HH:mm")

            // The click listener is created once per view, so it needs the current position stored
            // here to find the bound item.
            view.tag = adapterPosition
        }
    }
}
