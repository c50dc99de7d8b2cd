/*
 * Shows a paged, pull-to-refresh list of orders for one order type, read from the fragment
 * arguments, and turns taps on items and their action buttons into screen launches, dialogs and
 * presenter calls. Loads start in loadFirstPage or the load-more listener and go to
 * OrderListPresenter.loadOrderList, which answers through showOrders or showError. The shared
 * cursor `page` is reset to 1 by loadFirstPage and moved to the pager's next page by showOrders,
 * while selectedType is a radio filter sent with every load. Item actions show a progress dialog
 * before calling the presenter, and the presenter's finish and error callbacks dismiss it.
 * mPresenter is assigned in initView, so initView has to run before initData or any listener
 * triggers a load.
 */
package com.cylerio.company.fragment

import android.app.AlertDialog
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.Toast
import com.cylerio.baselib.activity.interfaces.dismissProgress
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.OrderAppealDetailActivity
import com.cylerio.company.activity.OrderDetailActivityV2
import com.cylerio.company.activity.OrderSignRecordActivity
import com.cylerio.company.model.bean.OrderList
import com.cylerio.company.model.bean.OrderStatusChangeEvent
import com.cylerio.networklib.api.base.BaseListBean
import com.cylerio.networklib.push.ReportClient
import kotlinx.android.synthetic.main.dialog_dial.view.*
import kotlinx.android.synthetic.main.fragment_base_order_manager.*
import org.greenrobot.eventbus.EventBus
import unnamed.DensityUtils
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.OrderListAdapter
import unnamed.OrderContract
import unnamed.OrderListPresenter
import unnamed.call

/**
 * Order list for one order type, paged and refreshed through OrderListPresenter; the presenter
 * answers through the OrderContract.View2 callbacks below.
 */
class BaseOrderManagerFragment : CommonBaseFragment(), OrderContract.View2 {
    companion object Factory {
        /**
         * Stores the order type under the "type" key that initView reads back; a fragment built
         * without this factory has null arguments and fails on the non-null assertion there.
         */
        fun newInstance(type: Int): BaseOrderManagerFragment {
            val fragment = BaseOrderManagerFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    init {
        once = false
        autoRefresh = true
    }

    /**
     * Written only in initView, readable from outside through the public getter.
     */
    var orderType: Int = 0
        private set
    private lateinit var mAdapter: OrderListAdapter
    private lateinit var mPresenter: OrderListPresenter
    /**
     * Page the next load-more request asks for; a value of 1 means the next response replaces the
     * list instead of extending it.
     */
    private var page: Int = 1
    /**
     * Radio filter passed as the third argument of every loadOrderList call: 0 for no filter, 1 to
     * 3 for the first three buttons and 4 for noneRadioBtn.
     */
    private var selectedType = 0

    override fun getInflateId(): Int = R.layout.fragment_base_order_manager

    override val loadingLayout: DataLoadingLayout get() = mDataLoadingLayout

    /**
     * Tapping the already selected button resets the filter to 0 and unchecks the group, and
     * tapping another one selects it; both paths reload from page one. For example, tapping
     * nextDayRadioBtn twice loads first with selectedType 2 and then with 0.
     */
    private fun toggleType(type: Int) {
        if (selectedType == type) {
            selectedType = 0
            typeLayout.clearCheck()
        } else {
            selectedType = type
            when (selectedType) {
                1 -> typeLayout.check(R.id.toDayRadioBtn)
                2 -> typeLayout.check(R.id.nextDayRadioBtn)
                3 -> typeLayout.check(R.id.otherRadioBtn)
                else -> typeLayout.check(R.id.noneRadioBtn)
            }
        }

        loadFirstPage()
    }

    override fun initView(view: View) {
        // Throws if the fragment was created without arguments, because of the non-null assertion.
        orderType = arguments!!.getInt("type")
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Adds an 8dp top gap above every item, the first one included.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(0, DensityUtils.dp2px(activity, 8), 0, 0)
            }
        })

        mAdapter = OrderListAdapter()
        // A non-empty appealStatusTitle takes priority and opens the appeal screen. Otherwise the
        // detail screen opens only when schedule is not -2 and orderType is not 6, and a null
        // schedule counts as -2. So an item with schedule 3 opens detail in type 9, but the same
        // item does nothing in type 6.
        mAdapter.setOnItemClickListener { position ->
            val item = mAdapter.data?.get(position)
            if (!item?.appealStatusTitle.isNullOrEmpty()) {
                OrderAppealDetailActivity.start(activity!!, item?.orderId ?: "")
            } else if ((item?.schedule ?: -2) != -2 && orderType != 6) {
                OrderDetailActivityV2.start(activity!!, item?.orderId ?: "")
            }
        }

        recyclerView.adapter = mAdapter
        // With auto load-more off, the next page loads only on an explicit pull. The listener
        // sends the current `page` without resetting it, so its response is appended.
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setOnRefreshListener(OnRefreshListener { loadFirstPage() })
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener { mPresenter.loadOrderList(page, orderType, selectedType) })

        // The filter row appears only for order types 9, 21 and 10; other types keep selectedType
        // at 0 because its buttons cannot be tapped.
        typeLayout.visibility = if (orderType == 9 || orderType == 21 || orderType == 10) View.VISIBLE else View.GONE
        toDayRadioBtn.setOnClickListener { toggleType(1) }
        nextDayRadioBtn.setOnClickListener { toggleType(2) }
        otherRadioBtn.setOnClickListener { toggleType(3) }
        noneRadioBtn.setOnClickListener { toggleType(4) }

        loadingLayout.setOnReloadClickListener { loadFirstPage();loadingLayout.showDataLoading() }

        // The listeners above only reach mPresenter when invoked later, so creating it here still
        // comes before any load.
        mPresenter = OrderListPresenter(this, this)

        // Stays in the loading state until showOrders or showError answers.
        loadingLayout.showDataLoading()
        // Action 0 branches on the item's schedule, action 2 opens call options and action 4 opens
        // the appeal screen. Any other action or schedule value does nothing. Because of `data!!`,
        // this relies on a list having been loaded.
        mAdapter.actionListener = { type, position ->
            val item = mAdapter.data!![position]
            if (type == 0) {
                when (item.schedule) {
                    0 -> {
                        //跟电
                        showCallOptions(item.orderId, item.isFreeCall == "1", item.isNoFreeCall == "1")
                        // Runs right after showCallOptions returns, so it does not wait for the
                        // choice made in the call dialog.
                        mPresenter.operateOrder(item.orderId, 1)
                        ReportClient.saveCVPush(TAG, "firstCall", mapOf("orderId" to item.orderId))
                    }
                    2 -> {
                        //量房
                        ReportClient.saveCVPush(TAG, "schedule${item.schedule}reSeeResult", mapOf("orderId" to item.orderId))
                        // Only the positive button goes on to the presenter; the negative one just
                        // closes the dialog.
                        val dialog = CommonAlertDialog(activity!!)
                        dialog.setMessage("是否确认已量房?")
                        dialog.setNegativeButton("取消", View.OnClickListener {
                            dialog.dismiss()
                        })
                        dialog.setPositiveButton("确定", View.OnClickListener { _ ->
                            dialog.dismiss()
                            val fragmentManager = fragmentManager!!
                            try {

                                progressDialog.setMessage("正在加载...")
                                val tag = "progress_dialog_tag"
                                val fragment = fragmentManager.findFragmentByTag(tag)
                                // The progress dialog is not shown once the fragment manager has
                                // saved its state, because committing a dialog transaction then
                                // raises an error. An existing fragment under the same tag is
                                // shown again only if its dialog is not showing, which avoids
                                // adding it twice. Exceptions are swallowed so the presenter call
                                // below still runs.
                                if (fragmentManager.isStateSaved.not()) {
                                    if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                                        val frag = fragment as? DialogFragment
                                        if (frag?.dialog?.isShowing == false) {
                                            progressDialog.show(fragmentManager, tag)
                                        }
                                    } else {
                                        progressDialog.show(fragmentManager, tag)
                                    }
                                }
                            } catch (e: Exception) {
                            }
                            // The presenter's answer goes to one of the callbacks further down,
                            // each of which dismisses the progress dialog.
                            mPresenter.showActionError(item.orderId)
                        })
                        dialog.show()
                    }
                    3 -> {
                        //重新处理
                        ReportClient.saveCVPush(TAG, "reDealResult", mapOf("orderId" to item.orderId))
                        // Passes the item's nearbySearch value through to the sign record screen.
                        OrderSignRecordActivity.launch(activity!!, item.orderId, item.nearbySearch)
                    }
                    // Schedules 4 and 6 share this path and differ only in the reported event
                    // name.
                    4, 6 -> {
                        showCallOptions(item.orderId, item.isFreeCall == "1", item.isNoFreeCall == "1")
                        ReportClient.saveCVPush(TAG, "callUserComment${item.schedule}", mapOf("orderId" to item.orderId))
                    }
                    11 -> {
                        ReportClient.saveCVPush(TAG, "submitQuote", mapOf("orderId" to item.orderId))
                        val dialog = CommonAlertDialog(activity!!)
                        dialog.setMessage("是否确认已报价?")
                        dialog.setNegativeButton("取消", View.OnClickListener {
                            dialog.dismiss()
                        })
                        dialog.setPositiveButton("确定", View.OnClickListener { _ ->
                            dialog.dismiss()
                            val fragmentManager = fragmentManager!!
                            try {

                                progressDialog.setMessage("正在加载...")
                                val tag = "progress_dialog_tag"
                                val fragment = fragmentManager.findFragmentByTag(tag)
                                // Same state-saved and duplicate-tag guard as in the schedule 2
                                // branch.
                                if (fragmentManager.isStateSaved.not()) {
                                    if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                                        if ((fragment as? DialogFragment)?.dialog?.isShowing == false) {
                                            progressDialog.show(fragmentManager, tag)
                                        }
                                    } else {
                                        progressDialog.show(fragmentManager, tag)
                                    }
                                }
                            } catch (e: Exception) {
                            }
                            mPresenter.showError(item.orderId)
                        })
                        dialog.show()
                    }
                }
            } else if (type == 2) {
                showCallOptions(item.orderId, item.isFreeCall == "1", item.isNoFreeCall == "1")
            } else if (type == 4) {
                OrderAppealDetailActivity.start(activity!!, item.orderId)
                ReportClient.saveCVPush(TAG, "reAppealDetail", mapOf("orderId" to item.orderId))
            }
        }

    }

    override fun initData() {
        loadFirstPage()
    }

    /**
     * Resetting page to 1 makes showError treat a failure as a first-page failure. When not logged
     * in, no request is made and the loading or refresh state stays as it was.
     */
    private fun loadFirstPage() {
        page = 1
        if (App.instance.isLogin) {
            mPresenter.loadOrderList(page, orderType, selectedType)
        }
    }

    /**
     * With both flags set, a chooser dialog opens, and both of its options send the same request.
     * With one flag set, the request goes out directly, and with neither flag a toast appears and
     * nothing is requested. For example, isFreeCall "1" and isNoFreeCall "0" goes straight to
     * requestWithProgress.
     */
    private fun showCallOptions(orderId: String, isFreeCall: Boolean, isNoFreeCall: Boolean) {
        if (isFreeCall && isNoFreeCall) {
            val dialog = AlertDialog.Builder(activity).create()
            dialog.show()
            val window = dialog.window
            val view = View.inflate(activity, R.layout.dialog_dial, null)
            window!!.setContentView(view)
            view.tv_cylerio.setOnClickListener {
                requestWithProgress(orderId)
                dialog.dismiss()
            }
            view.tv_self.setOnClickListener {
                requestWithProgress(orderId)
                dialog.dismiss()
            }
        } else if (isFreeCall) {
            requestWithProgress(orderId)
        } else if (isNoFreeCall) {
            requestWithProgress(orderId)
        } else {
            Toast.makeText(activity, "不能联系该用户", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uses the same progress-dialog guard as the item actions and then hands the order id to the
     * presenter.
     */
    private fun requestWithProgress(orderId: String) {
        val fragmentManager = fragmentManager!!
        try {
            progressDialog.setMessage("正在加载...")
            val tag = "progress_dialog_tag"
            val fragment = fragmentManager.findFragmentByTag(tag)
            if (fragmentManager.isStateSaved.not()) {
                if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                    if ((fragment as? DialogFragment)?.dialog?.isShowing == false) {
                        progressDialog.show(fragmentManager, tag)
                    }
                } else {
                    progressDialog.show(fragmentManager, tag)
                }
            }
        } catch (e: Exception) {
        }
        mPresenter.showCancelError(orderId)
    }

    /**
     * Load-more stays enabled only while the pager reports a next page, and a null pager disables
     * it. A currPage of 1, or a missing pager, replaces the list, while later pages are appended.
     * For example, currPage 2 with nextPage 3 appends the rows and sets page to 3.
     */
    override fun showOrders(list: List<OrderList>, pager: BaseListBean.Pager?) {
        refreshLayout?.setEnableLoadMore(pager?.hasNextPage() ?: false)
        loadingLayout.showDataLoadSuccess()
        if ((pager?.currPage ?: 1) == 1) {
            refreshLayout?.finishRefresh()
            mAdapter.data = list.toMutableList()
        } else {
            refreshLayout?.finishLoadMore()
            mAdapter.addData(list)
        }
        page = pager?.nextPage ?: 1
    }

    /**
     * A failed first page shows the full failure state with its reload text. A failed later page
     * only shows a toast and keeps the rows, and `page` is unchanged, so the next pull asks for
     * the same page again.
     */
    override fun showError(msg: String) {
        if (page == 1) {
            loadingLayout.hideTxtReload(View.VISIBLE)
            loadingLayout.showDataLoadFailed(msg)
            refreshLayout?.finishRefresh()
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            refreshLayout?.finishLoadMore()
        }
    }

    /**
     * A presenter callback, not the pull-to-refresh listener: it shows the failure view with the
     * reload text hidden and a fixed message instead of a server one.
     */
    override fun onRefresh() {
        loadingLayout.hideTxtReload(View.GONE)
        loadingLayout.showDataLoadFailed("该分类下暂无订单，请查看其他分类\n\n更多订单请查看“全部订单”分类")
    }

    /**
     * Posts OrderStatusChangeEvent(1) to EventBus subscribers before dismissing the progress
     * dialog.
     */
    override fun finishLoad() {
        EventBus.getDefault().post(OrderStatusChangeEvent(1))

        dismissProgress()
    }

    /**
     * Dismisses progress and reloads from page one, then shows a dialog with HTML-coloured text
     * whose cancel button is removed, so only the positive button closes it.
     */
    override fun finishAction() {
        dismissProgress()
        loadFirstPage()
        val dialog = CommonAlertDialog(activity!!)
        dialog.setTitle("反馈成功")
        dialog.setMessage(Html.fromHtml("请及时邀请业主<font color=\"#ff8635\">点评量房服务！</font>\n\n如已签约，请及时进行<font color=\"#ff8635\">签约备案</font>。备案成功后，将会获得更多优先派单特权。"))
        dialog.closeCancelBtn()
        dialog.setPositiveButton("我知道了", View.OnClickListener {
            dialog.dismiss()
        })
        dialog.show()

    }

    /**
     * Follows the same sequence as finishAction but with a plain-text message.
     */
    override fun finishSubmit() {
        dismissProgress()
        loadFirstPage()
        val dialog = CommonAlertDialog(activity!!)
        dialog.setTitle("反馈成功")
        dialog.setMessage("为了帮助您成交，你可以在“跟单小记”功能中及时反馈你所遇到的问题，客服会第一时间协助你回访客户，帮助你成交。")
        dialog.closeCancelBtn()
        dialog.setPositiveButton("我知道了", View.OnClickListener {
            dialog.dismiss()
        })
        dialog.show()
    }

    /**
     * A non-blank number is handed to the call extension, and a blank one only produces a long
     * toast.
     */
    override fun showSubmitError(mobile: String) {
        dismissProgress()
        if (!mobile.isBlank()) {
            mobile.call()
        } else {
            Toast.makeText(activity, "请注意接听惠装来电...", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * This and the three callbacks below behave the same way: they dismiss progress and show the
     * message as a short toast.
     */
    override fun showActionError(msg: String) {
        dismissProgress()
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showCancelError(msg: String) {
        dismissProgress()
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showConfirmError(msg: String) {
        dismissProgress()
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showPayError(msg: String) {
        dismissProgress()
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }
}
