/*
 * Shows a paged, pull-to-refresh list of money orders filtered by a status string taken from the
 * fragment arguments. initData resets paging and asks MoneyOrderPresenter for orders and, on some
 * tabs, cancel reasons; the presenter answers through showMoneyOrders, showError, showCancelTypes
 * and showResult. The page field carries the next page to request between these calls. Each row
 * can open the checkout or a cancel-reason dialog, and a successful cancel reloads the list from
 * page 1. The presenter is assigned in initView, so initData must not run before it.
 */
package com.cylerio.company.fragment

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast

import com.cylerio.baselib.activity.interfaces.dismissProgress
import com.cylerio.baselib.activity.interfaces.showProgress
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.baselib.fragment.safeDismiss
import com.cylerio.baselib.fragment.safeShow
import com.cylerio.company.R
import com.cylerio.company.activity.product.CheckstandActivity
import com.cylerio.company.model.bean.MoneyOrder
import com.cylerio.company.model.bean.OrderCancelType
import com.cylerio.company.widget.MoneyOrderCancelDialog
import com.cylerio.networklib.api.base.BaseListBean
import com.cylerio.networklib.push.ReportClient

import kotlinx.android.synthetic.main.fragment_money_order_list.*

import unnamed.parseIntOrZero
import unnamed.DensityUtils
import unnamed.MoneyOrderAdapter
import unnamed.MoneyOrderContract
import unnamed.MoneyOrderPresenter

class MoneyOrderListFragment : CommonBaseFragment(), MoneyOrderContract.MoneyOrderView {
    private lateinit var presenter: MoneyOrderPresenter
    /**
     * Next page to request: initData sets it to 1, and each successful load replaces it with
     * pager.nextPage, or 1 when pager is null.
     */
    private var page: Int = 1
    /**
     * Filter sent with every load; newInstance sets it to "", "0", "10" or "-10".
     */
    private var status = ""
    private lateinit var adapter: MoneyOrderAdapter
    /**
     * Stays null until showCancelTypes delivers a list; while null, the cancel button shows a
     * toast instead of the dialog.
     */
    private var cancelTypes: MutableList<OrderCancelType>? = null
    private var cancelDialog: MoneyOrderCancelDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing argument and a null value both become "", the same as tab 1.
            this.status = it.getString("status", "") ?: ""
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getInflateId(): Int {
        return R.layout.fragment_money_order_list
    }

    override fun initView(view: View) {
        refreshLayout.setOnRefreshListener {
            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            // Load-more requests the page stored by the last showMoneyOrders, not page + 1.
            presenter.loadMoneyOrders(status, page)
        }
        recyclerView.layoutManager = LinearLayoutManager(activity!!)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Every item, including the first, gets an 8dp top gap.
                outRect.set(0, DensityUtils.dpToPx(activity, 8), 0, 0)
            }
        })
        adapter = MoneyOrderAdapter().apply {
            // Orders with a non-empty pay_list get a toast instead of the checkout. Otherwise
            // CheckstandActivity opens with the first goods item's type parsed to an int, or 0
            // when goods is empty. The pay click is reported in both cases.
            bottomClickListener = { position ->
                val orderId = data!![position].order_id
                val status = data!![position].status
                if (data!![position].pay_list.isNotEmpty()) {
                    Toast.makeText(activity, "暂时不支持分批支付订单，请到PC商家端操作", Toast.LENGTH_SHORT).show()
                } else {
                    val goodsType =
                            if (data!![position].goods.isNotEmpty()) data!![position].goods.first().type.parseIntOrZero() else 0
                    CheckstandActivity.start(activity!!, orderId, goodsType)
                }
                ReportClient.saveCVPush(TAG, "payClick")

            }
            leftBottomClickListener = { position ->
                if (cancelTypes != null) {
                    // The same cancelTypes list is reused for every dialog, so the check flags
                    // from a previous dialog are cleared first.
                    for (type in cancelTypes!!) {
                        type.isCheck = false
                    }
                    cancelDialog = MoneyOrderCancelDialog.newInstance(cancelTypes!!)
                    cancelDialog?.safeShow(childFragmentManager, "reasonListDialog")
                    val orderId = data!![position].order_id
                    // This only attaches the confirm handler to the dialog just created; the
                    // cancel request is sent later, when a reason is confirmed.
                    cancelOrder(orderId)
                    ReportClient.saveCVPush(TAG, "cancelClick")
                } else {
                    Toast.makeText(activity, "获取取消原因失败，请刷新后重试", Toast.LENGTH_SHORT).show()
                }
            }

        }
        recyclerView.adapter = adapter
        presenter = MoneyOrderPresenter(this, this)
        loadingLayout.showDataLoading()
        loadingLayout.setOnReloadClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                initData()
                loadingLayout.showDataLoading()
            }
        })
    }

    private fun cancelOrder(orderId: String) {
        // Captures orderId. On confirm, it sends the cancel request, shows progress and closes the
        // dialog; showResult later hides the progress.
        cancelDialog?.setCancelClickListener { reason ->
            presenter.cancelMoneyOrder(orderId, reason)
            showProgress(childFragmentManager)
            cancelDialog?.safeDismiss()
        }
    }

    /**
     * Also serves as the pull-to-refresh and reload handler; resetting page to 1 makes the next
     * showMoneyOrders replace the list instead of appending to it.
     */
    override fun initData() {
        page = 1
        presenter.loadMoneyOrders(status, page)
        // Cancel reasons are requested only for the "" and "0" tabs, so on other tabs this class
        // never asks for them.
        if (status.isBlank() || "0" == status) {
            presenter.loadOrderCancelTypes("3")
        }
    }


    override fun showMoneyOrders(list: MutableList<MoneyOrder>, pager: BaseListBean.Pager?) {
        loadingLayout.showDataLoadSuccess()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // Rows are appended only when the pager reports a load-more page; a null pager or a first
        // page replaces them. For example, a pager with nextPage 3 and isCanLoadMore false stores
        // 3 and turns load-more off.
        if (pager != null && pager.isLoadMore) {
            adapter.addData(list)
        } else {
            adapter.data = list
        }
        page = pager?.nextPage ?: 1
        refreshLayout.isEnableLoadMore = pager?.isCanLoadMore ?: false
    }

    override fun showError(msg: String) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // page is still 1 only if no load has succeeded since initData, so the failure view and an
        // empty list are shown. Failures on later pages keep the current rows and only show a
        // toast.
        if (page == 1) {
            loadingLayout.showDataLoadFailed(msg)
            adapter.data = mutableListOf()
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showActionError(msg: String) {
    }


    override fun showCancelTypes(list: MutableList<OrderCancelType>) {
        cancelTypes = list
    }

    override fun showResult(isSuccess: Boolean, msg: String) {
        // Pairs with showProgress in cancelOrder. On success the list reloads from page 1 behind
        // the loading view, and the message is shown as a toast either way.
        dismissProgress()
        if (isSuccess) {
            initData()
            loadingLayout.showDataLoading()
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }


    companion object {

        @JvmStatic
        fun newInstance(type: Int): MoneyOrderListFragment {
            val fragment = MoneyOrderListFragment()
            val args = Bundle()
            // Tabs 1 to 4 map to status strings, and any other type falls back to "", like tab 1.
            args.putString("status", when (type) {
                1 -> ""
                2 -> "0"
                3 -> "10"
                4 -> "-10"
                else -> ""
            })
            fragment.arguments = args
            return fragment
        }
    }

}
