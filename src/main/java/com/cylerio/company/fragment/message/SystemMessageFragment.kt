/*
 * Shows system notices in a paged pull-to-refresh list and, when a notice that points at an order
 * is tapped, fetches that order before opening a screen for it. The presenter answers through
 * showNotices, showError, showOrderDetail and showActionError. pageNum is advanced from the pager
 * each answer carries. The item click handler writes messageType and orderId, which
 * showOrderDetail reads later, so a click must precede the order answer. The progress dialog shown
 * on click is dismissed in both order callbacks.
 */
package com.cylerio.company.fragment.message

import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.activity.ConstructionActivity
import com.cylerio.company.activity.FeedbackRecordActivity
import com.cylerio.company.activity.OrderAppealDetailActivity
import com.cylerio.company.activity.OrderDetailActivityV2
import com.cylerio.company.model.bean.NoticeItem
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.networklib.api.base.BaseListBean

import kotlinx.android.synthetic.main.activity_system_message.*
import kotlinx.android.synthetic.main.item_system_message.view.*

import unnamed.NoticeListContract
import unnamed.OrderDetailPresenter
import unnamed.formatDateWithPattern
import unnamed.formatRelativeDay

class SystemMessageFragment : CommonBaseFragment(), NoticeListContract.View2 {

    /**
     * Page asked for on load more; it starts at 1 and is replaced by pager.nextPage after each
     * successful load, and showError reads it to tell a first-page failure from a later one.
     */
    private var pageNum: Int = 1
    /**
     * Type of the last tapped notice: 11 opens feedback, 6 and 10 pick special screens in
     * showOrderDetail and 6 also changes the request kind.
     */
    private var messageType: Int = 0
    /**
     * Order id of the last tapped notice, kept until the detail answer arrives.
     */
    private var orderId = ""
    private val adapter = MessageAdapter()

    private lateinit var mPresenter: OrderDetailPresenter

    override fun getInflateId(): Int = R.layout.activity_system_message

    /**
     * mPresenter is lateinit and created only here, so the refresh and load-more listeners from
     * initView need this to have run before they fire.
     */
    override fun initData() {
        activity?.run {
            if (!isFinishing) {
                mPresenter = OrderDetailPresenter(this@SystemMessageFragment, this@SystemMessageFragment)
                loadingLayout.showDataLoading()
                loadFirstPage()
            }
        }
    }

    override fun initView(view: View) {
        refreshLayout.setOnRefreshListener { loadFirstPage() }
        // Asks for the page that the previous showNotices stored.
        refreshLayout.setOnLoadMoreListener { mPresenter.getNoticeList(pageNum) }

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity)
    }

    private fun loadFirstPage() {
        mPresenter.getNoticeList(1)
    }

    /**
     * Returns early when the layout view is no longer available, so late presenter answers touch
     * nothing.
     */
    override fun showNotices(data: List<NoticeItem>, pager: BaseListBean.Pager?) {
        if(refreshLayout == null){
            return
        }
        // Load more stays on only while the pager reports a next page; a null pager turns it off.
        refreshLayout.setEnableLoadMore(pager?.hasNextPage() ?: false)
        loadingLayout.showDataLoadSuccess()
        // A null pager counts as page 1, so the list is replaced; with currPage 3 the items are
        // appended after finishLoadMore instead.
        if ((pager?.currPage ?: 1) == 1) {
            refreshLayout.finishRefresh()
            if (data.isEmpty()) {
                // An empty first page shows the failure state with this text and leaves the
                // adapter data unchanged.
                loadingLayout.showDataLoadFailed("没有系统消息")
            } else {
                adapter.data = data.toMutableList()
            }
        } else {
            refreshLayout.finishLoadMore()
            adapter.addData(data.toMutableList())
        }
        // With nextPage 3 the next load more asks for page 3; a null pager resets it to 1.
        pageNum = pager?.nextPage ?: 1
    }

    override fun showError(msg: String) {
        if(refreshLayout == null){
            return
        }
        // While pageNum is 1 the error replaces the list area; otherwise a toast keeps the shown
        // items and both refresh and load-more animations are stopped.
        if (pageNum == 1) {
            loadingLayout.showDataLoadFailed(msg)
            refreshLayout.finishRefresh()
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * The fetched data is not read; only messageType and orderId from the click choose the
     * destination.
     */
    override fun showOrderDetail(data: OrderDetailV2) {
        if(refreshLayout == null){
            return
        }
        activity?.run {
            if (!isFinishing) {
                try {
                    if (progressDialog != null && progressDialog.dialog != null && progressDialog.dialog!!.isShowing) {
                        // After state is saved only dismissAllowingStateLoss may be used; any
                        // exception from the dismissal is swallowed so navigation still happens.
                        if (progressDialog.isStateSaved) {
                            progressDialog.dismissAllowingStateLoss()
                        } else {
                            progressDialog.dismiss()
                        }
                    }
                } catch (e: Exception) {

                }

                // Type 6 opens the construction screen, 10 the appeal detail, and every other type
                // the order detail.
                when (messageType) {
                    6 -> {
                        ConstructionActivity.start(this, orderId)
                    }
                    10 -> {
                        OrderAppealDetailActivity.start(this, orderId)
                    }
                    else -> {
                        OrderDetailActivityV2.start(this, orderId)
                    }
                }
            }
        }
    }

    /**
     * Same dismissal as showOrderDetail, then the message is toasted.
     */
    override fun showActionError(msg: String) {
        if(refreshLayout == null){
            return
        }
        try {
            if (progressDialog != null && progressDialog.dialog != null && progressDialog.dialog!!.isShowing) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {

        }

        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Inner so the click handler can set the fragment's messageType and orderId and reach
     * mPresenter.
     */
    inner class MessageAdapter : BaseAdapter<NoticeItem, MessageViewHolder>() {

        override fun createViewHolder(group: ViewGroup): MessageViewHolder = createItemHolder(group)

        fun createItemHolder(inflater: ViewGroup): MessageViewHolder {
            val itemView = createView(R.layout.item_system_message, inflater)
            // Set once per holder; the position is read from the tag at click time, so it follows
            // rebinds.
            itemView.setOnClickListener {
                // The item's adapter position is kept in the view's tag
                if (itemView.tag != null && itemView.tag is Int && data != null) {
                    val item = data!![itemView.tag as Int] as NoticeItem?
                    item?.run {
                        messageType = extras.type
                        if(messageType == 11){
                           // Feedback notices open the record list without fetching any order.
                           FeedbackRecordActivity.start(activity!!)
                        }else {
                            // Types 1 and 4 carry the id nested in extras.data; all others at
                            // extras.orderId.
                            if (extras.type == 1 || extras.type == 4) {
                                orderId = extras.data.orderId
                            } else {
                                orderId = extras.orderId
                            }
                            // An empty id makes the tap do nothing.
                            if (orderId.isNotEmpty()) {
                                val fragmentManager = activity?.supportFragmentManager!!
                                try {
                                    progressDialog.setMessage("获取订单状态...")
                                    val shownFragment = fragmentManager.findFragmentByTag("progress_dialog_tag")
                                    // Nothing is shown after state is saved; if a fragment with
                                    // this tag already exists it is shown again only when its
                                    // dialog is hidden, so the tag is not added twice.
                                    if (!fragmentManager.isStateSaved) {
                                        if (shownFragment != null && (shownFragment.isAdded || shownFragment.isRemoving || shownFragment.isVisible)) {
                                            // An existing progress dialog is shown again only if it is hidden
                                            val shownDialog = (shownFragment as? DialogFragment)?.dialog
                                            if (shownDialog != null && !shownDialog.isShowing) {
                                                progressDialog.show(fragmentManager, "progress_dialog_tag")
                                            }
                                        } else {
                                            progressDialog.show(fragmentManager, "progress_dialog_tag")
                                        }
                                    }
                                } catch (e: Exception) {

                                }
                                // Type 6 requests kind 2, every other type kind 1; the answer
                                // comes back in showOrderDetail or showActionError.
                                mPresenter.loadOrderDetail(if (messageType == 6) 2 else 1, orderId)
                            }
                        }
                    }
                }
            }
            return MessageViewHolder(itemView)
        }

    }

    /**
     * Fills one notice row and stores its position for the adapter's click handler.
     */
    inner class MessageViewHolder(view: View) : BaseViewHolder<NoticeItem>(view) {
        override fun initData(o: NoticeItem?) {
            bindItem(o)
        }

        fun bindItem(item: NoticeItem?) {
            item ?: return
            // A blank title falls back to a default label.
            view.titleTv.text = if (item.title.isBlank()) "系统通知" else item.title
            view.descTv.text = item.content
            // The same send time is shown twice, once relative and once as month, day and time.
            view.acceptTimeTv.text = item.sendTime.formatRelativeDay()
            view.timeTv.text = item.sendTime.formatDateWithPattern("MM月dd日 HH:mm")
            view.tag = adapterPosition
            // The detail hint is shown for messages that carry an order id, and for feedback messages
            if ((item.extras.type == 1 || item.extras.type == 4) && item.extras.data.orderId.isNotBlank() || (item.extras.orderId.isNotBlank())) {
                // Because && binds before ||, a non-blank extras.orderId shows the hint for any
                // type.
                view.checkDescLayout.visibility = View.VISIBLE
                view.line.visibility = View.VISIBLE
                view.checkDescTv.visibility = View.VISIBLE
            } else if(item.extras.type == 11) {
                view.checkDescLayout.visibility = View.VISIBLE
                view.line.visibility = View.VISIBLE
                view.checkDescTv.visibility = View.VISIBLE
            }else{
                view.checkDescLayout.visibility = View.GONE
                // The divider is made invisible rather than gone, so it still takes its space.
                view.line.visibility = View.INVISIBLE
                view.checkDescTv.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
