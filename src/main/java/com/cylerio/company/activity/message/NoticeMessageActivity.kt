/*
 * Shows a paged, pull-to-refresh list of notices and, when a notice is tapped, loads its order
 * through the presenter before opening the order detail screen. The presenter reports back through
 * showNotices or showError, which replace the list for page 1 and append for later pages, and
 * record nextPage for load-more. A tap stores noticeType and orderId in the activity, shows the
 * progress dialog and calls loadOrderDetail. showOrderDetail or showActionError then closes the
 * dialog and either navigates with that stored orderId or shows a toast.
 */
package com.cylerio.company.activity.message

import android.app.Activity
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.activity.OrderDetailActivityV2
import com.cylerio.company.model.bean.NoticeItem
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.networklib.api.base.BaseListBean

import kotlinx.android.synthetic.main.activity_system_message.*
import kotlinx.android.synthetic.main.item_system_message.view.*

import org.jetbrains.anko.toast

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.NoticeListContract
import unnamed.OrderDetailPresenter
import unnamed.formatDateWithPattern
import unnamed.formatRelativeDay

class NoticeMessageActivity: ActionBarActivity(), NoticeListContract.View2 {

    private var noticeType = 0
    /**
     * Written by the item click and read later by showOrderDetail, so a second tap before the
     * reply arrives replaces the id that gets opened.
     */
    private var orderId = ""

    /**
     * Page that load-more asks for next. showError also branches on it, so once a page with a
     * following page has loaded, a failed pull-to-refresh takes the toast branch.
     */
    private var nextPage = 1
    private val presenter = OrderDetailPresenter(this, this)

    companion object {
    }

    override fun getInflateId(): Int {
        return R.layout.activity_system_message
    }

    override fun initData() {
        loadingLayout.showDataLoading()
        loadNotices()
    }

    override fun initView() {
        //返回按钮：根据操作栏所在的上下文执行返回
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener {
            // Back is routed through the action bar's context, so it reaches the activity that
            // hosts the bar.
            val context: Any = actionBar.context
            if (context is Activity) {
                context.onBackPressed()
            } else if (context is android.app.Fragment) {
                context.activity?.onBackPressed()
            }
        })
        actionBar.setActionBarTitle("系统通知")
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadNotices()
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Uses the page recorded by the last successful showNotices, not a count of the
                // items shown.
                presenter.getNoticeList(nextPage)
            }
        })
        
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun loadNotices() {
        presenter.getNoticeList(1)
    }

    override fun showNotices(data: List<NoticeItem>, pager: BaseListBean.Pager?) {
        // Load-more stays on only while the pager reports another page; a null pager turns it off.
        refreshLayout.setEnableLoadMore(pager?.hasNextPage() ?: false)
        
        loadingLayout.showDataLoadSuccess()
        
        // A null pager counts as page 1. Page 1 replaces the list and ends the refresh; e.g.
        // currPage 2 ends load-more and appends.
        if ((pager?.currPage ?: 1) == 1) {
            // Marks a result for the caller each time a first page loads successfully.
            setResult(Activity.RESULT_OK)
            refreshLayout.finishRefresh()
            if (data.isEmpty()) {
                // An empty first page shows the failed state with a message and leaves the
                // adapter's previous rows unchanged.
                loadingLayout.showDataLoadFailed("没有系统消息")
            } else {
                adapter.data = data.toMutableList()
            }
        } else {
            refreshLayout.finishLoadMore()
            adapter.addData(data.toMutableList())
        }
        // For example, nextPage 3 makes the next load-more request page 3; with no pager it falls
        // back to 1.
        nextPage = pager?.nextPage ?: 1
    }

    override fun showError(msg: String) {
        if (nextPage == 1) {
            loadingLayout.showDataLoadFailed(msg)
            refreshLayout.finishRefresh()
        } else {
            toast(msg)
            // Both spinners are stopped because this branch can follow either a refresh or a
            // load-more.
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

    private val adapter = NoticeAdapter()

    inner class NoticeAdapter: BaseAdapter<NoticeItem, NoticeViewHolder>() {
        override fun createViewHolder(group: ViewGroup): NoticeViewHolder {
            return createNoticeHolder(group)
        }

        fun createNoticeHolder(inflater: ViewGroup): NoticeViewHolder {
            val itemView: View = createView(R.layout.item_system_message, inflater)
            itemView.setOnClickListener {
                // The tag holds the adapter position set in bindItem, and it is used here to look
                // up the tapped notice.
                if (itemView.tag != null && itemView.tag is Int) {
                    val item = data?.get(itemView.tag as Int) as NoticeItem?
                    //点击事件
                    if (item != null) {
                        noticeType = item.extras.type
                        // Types 1 and 4 keep the order id under extras.data; every other type
                        // keeps it directly in extras.
                        if (noticeType != 1 && noticeType != 4) {
                            orderId = item.extras.orderId
                        } else {
                            orderId = item.extras.data.orderId
                        }
                        //显示加载框，页面状态已保存或加载框已在显示时不再显示
                        val fragmentManager = supportFragmentManager!!
                        try {
                            progressDialog.setMessage("获取订单状态...")
                            val fragment = fragmentManager.findFragmentByTag("progress_dialog_tag")
                            // The dialog is not shown once state is saved, and it is not shown
                            // again if it was already added and is showing. Any exception from
                            // showing it is ignored, and the order request still goes out.
                            if (!fragmentManager.isStateSaved) {
                                if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                                    val dialogFragment = fragment as? DialogFragment
                                    if (dialogFragment != null) {
                                        val dialog = dialogFragment.dialog
                                        if (dialog != null && !dialog.isShowing) {
                                            progressDialog.show(fragmentManager, "progress_dialog_tag")
                                        }
                                    }
                                } else {
                                    progressDialog.show(fragmentManager, "progress_dialog_tag")
                                }
                            }
                        } catch (e: Exception) {
                        }
                        // Notice type 6 sends request type 2 to the presenter; every other type
                        // sends 1.
                        val type: Int = if (noticeType == 6) {
                            2
                        } else {
                            1
                        }
                        presenter.loadOrderDetail(type, orderId)
                    }
                }
            }
            return NoticeViewHolder(itemView)
        }
    }

    inner class NoticeViewHolder(view: View): BaseViewHolder<NoticeItem>(view) {
        override fun initData(data: NoticeItem?) {
            bindItem(data)
        }
        fun bindItem(item: NoticeItem?){
            if (item != null) {
                view.titleTv.text = if (item.title.isBlank()) "系统通知" else item.title
                view.descTv.text = item.content
                view.acceptTimeTv.text = item.sendTime.formatRelativeDay()
                view.timeTv.text = item.sendTime.formatDateWithPattern("MM月dd日 HH:mm")
                // Stores the bind-time position for the click listener to read.
                view.tag = adapterPosition
                //没有可用的订单号时，隐藏查看详情入口
                val type = item.extras.type
                // Hides the details entry when no order id is present where the click would read
                // it, or in extras.orderId. For example, a type 2 notice with a blank
                // extras.orderId is hidden whatever extras.data holds.
                if ((type != 1 && type != 4 || item.extras.data.orderId.isBlank())
                        && item.extras.orderId.isBlank()) {
                    view.checkDescLayout.visibility = View.GONE
                    // INVISIBLE rather than GONE, so the divider still takes up its space in the
                    // row.
                    view.line.visibility = View.INVISIBLE
                    view.checkDescTv.visibility = View.GONE
                } else {
                    view.checkDescLayout.visibility = View.VISIBLE
                    view.line.visibility = View.VISIBLE
                    view.checkDescTv.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun showOrderDetail(data: OrderDetailV2) {
        //关闭加载框
        try {
            if (progressDialog != null && progressDialog.dialog != null) {
                val dialog = progressDialog.dialog!!
                if (dialog.isShowing) {
                    // After state is saved, plain dismiss() would throw, so the state-loss variant
                    // is used; any other exception is ignored.
                    if (progressDialog.isStateSaved) {
                        progressDialog.dismissAllowingStateLoss()
                    } else {
                        progressDialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Opens the id stored by the last tap, not a value read from data.
        OrderDetailActivityV2.start(this, orderId)
    }

    override fun showActionError(msg: String) {
        //关闭加载框
        try {
            if (progressDialog != null && progressDialog.dialog != null) {
                val dialog = progressDialog.dialog!!
                if (dialog.isShowing) {
                    if (progressDialog.isStateSaved) {
                        progressDialog.dismissAllowingStateLoss()
                    } else {
                        progressDialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
        }
        // The message is shown after the dialog closes, and no navigation happens.
        toast(msg)
    }
}
