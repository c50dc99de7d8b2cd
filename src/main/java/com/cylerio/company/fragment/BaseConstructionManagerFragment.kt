/*
 * Shows a paged list of in-construction orders filtered by the type argument, with pull-to-refresh
 * and load-more, and renders results from OrderListPresenter callbacks. initView wires the list,
 * refresh layout and click handlers and creates the presenter, so it must run before initData,
 * whose loadOrders uses mPresenter. The page field is shared state: loadOrders resets it to 1,
 * showOrders advances it from the pager, and showError reads it to choose between a full-screen
 * failure and a toast. A call action shows a progress dialog and asks the presenter for a number;
 * showActionError then dismisses the dialog and dials or shows a toast.
 */
package com.cylerio.company.fragment

import android.app.AlertDialog
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.baidu.mapapi.model.LatLng
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.activity.AcceptanceSubmitActivity
import com.cylerio.company.activity.ConstructionActivity
import com.cylerio.company.activity.DonateDiscountsActivity
import com.cylerio.company.activity.HouseMapActivity
import com.cylerio.company.activity.OrderDetailActivityV2
import com.cylerio.company.activity.SupervisorAllotActivity
import com.cylerio.company.model.bean.OrderList
import com.cylerio.networklib.api.base.BaseListBean

import kotlinx.android.synthetic.main.fragment_base_order_manager.*

import unnamed.ConstructionAdapter
import unnamed.DensityUtils
import unnamed.OrderListPagedContract
import unnamed.OrderListPresenter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.callPhone

/**
 * 施工中订单
 */
class BaseConstructionManagerFragment : CommonBaseFragment(), OrderListPagedContract.OrderListView {

    companion object Factory {

        /**
         * Stores type in the arguments bundle under "type", which initView reads back with
         * arguments!!, so creating the fragment any other way without that bundle makes initView
         * throw.
         */
        fun newInstance(type: Int): BaseConstructionManagerFragment {
            val args = Bundle()
            args.putInt("type", type)
            val fragment = BaseConstructionManagerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned only in initView from the arguments; a value of 6 turns off the item-click
     * navigation below.
     */
    var type: Int = 0
        private set

    // 当前页
    private var page = 1

    private lateinit var mAdapter: ConstructionAdapter
    private lateinit var mPresenter: OrderListPresenter

    init {
        once = false
        autoRefresh = true
    }

    override fun initView(view: View) {
        type = arguments!!.getInt("type")
        val layoutManager = LinearLayoutManager(activity)

        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Every item, including the first, gets an 8dp top gap and no other offset.
                outRect.set(0, DensityUtils.dip2px(activity, 8), 0, 0)
            }
        })

        mAdapter = ConstructionAdapter()
        recyclerView.adapter = mAdapter

        //下拉刷新控件
        refreshLayout.setEnableAutoLoadMore(false)
        //刷新内容
        refreshLayout.setOnRefreshListener(OnRefreshListener { refreshlayout ->
            loadOrders()
        })
        // Load-more does not reset page; it asks for the page value that the last successful
        // showOrders stored from pager.nextPage.
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->
            mPresenter.loadOrderList(page, type)
        })

        // Reload restarts from page 1 and switches the loading layout back to its loading state
        // while the request runs.
        loadingLayout.setOnReloadClickListener {
            loadOrders()
            loadingLayout.showDataLoading()
        }
        typeLayout.visibility = View.GONE

        // A missing bean yields the -2 sentinel, which blocks navigation. For example, schedule 10
        // opens the order detail screen, any other schedule opens the construction screen, and
        // type 6 never navigates.
        mAdapter.setOnItemClickListener { position ->
            val orderLists = mAdapter.data
            val bean = orderLists?.get(position)
            val orderId = bean?.orderId ?: ""
            val schedule = bean?.schedule ?: -2
            if (schedule != -2 && type != 6) {
                if (bean != null && bean.schedule == 10) {
                    OrderDetailActivityV2.start(activity!!, orderId)
                } else {
                    ConstructionActivity.start(activity!!, orderId)
                }
            }
        }
        // Action codes follow the comment below; code 1 has no branch, so it is ignored.
        // mAdapter.data is force-unwrapped, so a null list throws here.
        mAdapter.clickListener = { actionType, position ->
            val orderLists = mAdapter.data
            val bean = orderLists!![position]
            /**
             * 0施工监管  1施工时间  2电话  3一键导航
             */
            when (actionType) {
                0 -> run {
                    // Order of checks matters: schedule 50 with reviewStatus 0 wins over
                    // reviewStatus 1, and both win over couponFlg 1; a bean matching none gets the
                    // invalid-operation toast.
                    if (bean.schedule == 50 && bean.reviewStatus == 0) {
                        // 待服务监理验收
                        SupervisorAllotActivity.start(activity, bean.orderId, bean.housingName, bean.address,
                                LatLng(bean.lat, bean.lng))
                    } else if (bean.reviewStatus == 1) {
                        // 已服务监理验收
                        AcceptanceSubmitActivity.start(activity!!, bean.orderId, bean.nodeId)
                    } else if (bean.couponFlg == 1) {
                        // 赠送优惠券
                        DonateDiscountsActivity.start(activity!!, bean.orderId)
                    } else {
                        Toast.makeText(activity, "无效的操作", Toast.LENGTH_SHORT).show()
                    }
                }
                // Only the exact string "1" counts as true for either flag; null or any other
                // value counts as false.
                2 -> {
                    // 显示拨打号码dialog
                    showCallDialog(bean.orderId, bean.isFreeCall == "1", bean.isNoFreeCall == "1")
                }
                3 -> HouseMapActivity.start(activity!!, bean.housingName, LatLng(bean.lat, bean.lng), bean.address)
            }
        }
        // Created here, after the listeners that call it, because those listeners only fire after
        // initView returns.
        mPresenter = OrderListPresenter(this, this)
        loadingLayout.showDataLoading()
    }

    override fun initData() {
        loadOrders()
    }

    /**
     * Every fresh load starts at page 1. When the user is not logged in, no request is sent and
     * the list keeps its current state.
     */
    private fun loadOrders() {
        page = 1
        if (App.instance.isLogin) {
            mPresenter.loadOrderList(page, type)
        }
    }

    /**
     * 根据不同的查询呼叫状态显示不同的弹框
     */
    private fun showCallDialog(mOrderId: String?, isFreeCall: Boolean, isNoFreeCall: Boolean) {
        // 如果即可以呼叫免费号码也能呼叫虚拟号码
        if (isFreeCall && isNoFreeCall) {
            // The chooser appears only when both flags are true. The content view is set after
            // show(), once the dialog's window exists.
            val mAlertDialog = AlertDialog.Builder(activity).create()
            mAlertDialog.show()
            val window = mAlertDialog.window
            val inflate = View.inflate(activity, R.layout.dialog_dial, null)
            window!!.setContentView(inflate)
            // 点击平台电话
            val tvCylerio = inflate.findViewById<TextView>(R.id.tv_cylerio)
            tvCylerio.setOnClickListener {
                callUser(mOrderId)
                mAlertDialog.dismiss()
            }
            // 点击自拨电话
            val tvSelf = inflate.findViewById<TextView>(R.id.tv_self)
            tvSelf.setOnClickListener {
                callUser(mOrderId)
                mAlertDialog.dismiss()
            }
        } else if (isFreeCall) {
            // 能呼叫免费号码
            callUser(mOrderId)
        } else if (isNoFreeCall) {
            // 能呼叫虚拟号码
            callUser(mOrderId)
        } else {
            Toast.makeText(activity, "不能联系该用户", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 呼叫用户
     */
    private fun callUser(mOrderId: String?) {
        // fragmentManager is force-unwrapped, so this throws if the fragment is detached.
        val fragmentManager = fragmentManager!!
        try {
            progressDialog.setMessage("正在加载...")
            val fragment = fragmentManager.findFragmentByTag("progress_dialog_tag")
            // The dialog is shown only when state is not saved. The tag lookup stops a second copy
            // from being added while one is already attached and showing. Any exception is
            // swallowed.
            if (!fragmentManager.isStateSaved) {
                if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                    if (fragment is DialogFragment) {
                        if (fragment.dialog?.isShowing == false) {
                            progressDialog.show(fragmentManager, "progress_dialog_tag")
                        }
                    }
                } else {
                    progressDialog.show(fragmentManager, "progress_dialog_tag")
                }
            }
        } catch (e: Exception) {
        }
        // The number request is sent whether or not the progress dialog could be shown.
        mPresenter.requestCallMobile(mOrderId)
    }

    /**
     * A null pager disables load-more, replaces the list and resets page to 1. For example,
     * currPage 2 with nextPage 3 appends the items, finishes load-more and sets page to 3.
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

    override fun showError(msg: String) {
        // page stays 1 until a successful response advances it, so this branch covers a failed
        // first-page load. Later-page failures only toast and end load-more.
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
     * Reuses the failure view to show the empty-category message, with the reload text hidden.
     */
    override fun onRefresh() {
        loadingLayout.hideTxtReload(View.GONE)
        loadingLayout.showDataLoadFailed("该分类下暂无订单，请查看其他分类\n\n更多订单请查看“全部订单”分类")
    }

    /**
     * Closes the progress dialog first, using the state-loss variant when state is already saved.
     * A non-blank number is dialed; a blank one tells the user to expect an incoming call instead.
     */
    override fun showActionError(mobile: String) {
        try {
            if (progressDialog != null && progressDialog.dialog != null) {
                if (progressDialog.dialog!!.isShowing) {
                    if (progressDialog.isStateSaved) {
                        progressDialog.dismissAllowingStateLoss()
                    } else {
                        progressDialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
        }
        if (mobile.isNotBlank()) {
            mobile.callPhone()
        } else {
            Toast.makeText(activity, "请注意接听优居来电...", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Uses the same dialog dismissal as showActionError, then toasts the message.
     */
    override fun showCancelError(msg: String) {
        try {
            if (progressDialog != null && progressDialog.dialog != null) {
                if (progressDialog.dialog!!.isShowing) {
                    if (progressDialog.isStateSaved) {
                        progressDialog.dismissAllowingStateLoss()
                    } else {
                        progressDialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    override fun getInflateId(): Int {
        return R.layout.fragment_base_order_manager
    }
}
