/*
 * Searches orders of one search type and lets the user act on each result row. `start` passes the
 * type as the "type" extra, and `initData` reads it, builds the list and creates the presenter.
 * `searchOrders` sends the query to `OrderPresenter2`, which reports back through the
 * `OrderListContract2` callbacks such as `showOrderList`, `onEmptyList` and `showFilterError`. Row
 * buttons open other screens or the contact flow, which shows a progress dialog and requests a
 * virtual number. EventBus is registered in `initView` and unregistered in `onDestroy`, and a
 * `FinishOrderDetail` event re-runs the current search.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Rect
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.mapapi.model.LatLng
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.dismissProgress
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.AdsCloseEvent
import com.cylerio.company.model.bean.FinishOrderDetail
import com.cylerio.company.model.bean.OrderList
import com.cylerio.company.model.bean.OrderStatusChangeEvent

import kotlinx.android.synthetic.main.activity_search_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import unnamed.CallUtil
import unnamed.ConstructionAdapter
import unnamed.OrderListContract2
import unnamed.OrderPresenter2
import unnamed.ShopConfig
import unnamed.StringUtils

class SearchConstructionSiteActivity : ActionBarActivity(), OrderListContract2.OrderListPresenter {
    /**
     * Assigned only in `initData`, so a search or contact request before that throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var presenter: OrderPresenter2
    /**
     * Taken from the "type" extra; 0 is treated as invalid and closes the screen.
     */
    private var searchType = 0

    companion object {

        @JvmStatic
        fun start(activity: Activity?, searchType: Int) {
            // A null activity makes this a no-op; the type goes under the "type" key that
            // `initData` reads.
            activity?.let {
                it.startActivity<SearchConstructionSiteActivity>("type" to searchType)
            }
        }
    }

    override fun getInflateId(): Int = R.layout.activity_search_order

    override val TAG: String get() = SearchConstructionSiteActivity::class.java.simpleName


    private val adapter: ConstructionAdapter = ConstructionAdapter()

    override fun initView() {
        // Paired with the unregister in `onDestroy`; without it `onEventMessage` never receives
        // `FinishOrderDetail`.
        EventBus.getDefault().register(this)

        btn_order_back.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        tv_order_search.setOnClickListener { searchOrders(et_order_search.text.toString()) }

        // Clearing the text brings the search button back, so the right margin is recomputed to 0.
        et_order_search.setOnClearClickListener {
            tv_order_search.visibility = View.VISIBLE
            updateSearchMargin()
        }

        adapter.setOnItemClickListener { position ->
            val item = adapter.data?.get(position)
            // Elvis binds tighter than ==, so a null item, a null schedule or a schedule of -2 all
            // count as -2 and the click is ignored.
            if (item?.schedule ?: -2 == -2) {
                return@setOnItemClickListener
            }
            ConstructionActivity.start(this, item?.orderId ?: "")
        }

        // view: 0 = construction button, 2 = phone button, 3 = navigation button
        adapter.clickListener = { view, position ->
            val order = adapter.data!![position]
            when (view) {
                // Branch order decides the action: schedule 50 with reviewStatus 0 goes to
                // allotment first. Otherwise reviewStatus 1 goes to acceptance, and only then is
                // couponFlg checked. For example, schedule 50 with reviewStatus 1 opens
                // acceptance.
                0 -> {
                    if (order.schedule == 50 &&
                            order.reviewStatus == 0) {
                        SupervisorAllotActivity.Launcher.start(this,
                                order.orderId,
                                order.housingName,
                                order.address,
                                LatLng(order.lat.toDouble(), order.lng.toDouble()))
                    } else if (order.reviewStatus == 1) {
                        AcceptanceSubmitActivity.start(this,
                                order.orderId,
                                order.nodeId)
                    } else if (order.couponFlg == 1) {
                        DonateDiscountsActivity.start(this, order.orderId)
                    } else {
                        toast("无效的操作")
                    }
                }

                2 -> {
                    // Both flags arrive as strings and count as set only when equal to "1".
                    showContactDialog(order.orderId, order.isFreeCall == "1",
                            order.isNoFreeCall == "1")
                }

                3 -> {
                    HouseMapActivity.start(this,
                            order.housingName,
                            LatLng(order.lat.toDouble(), order.lng.toDouble()),
                            order.address)
                }
            }
        }

    }

    override fun initData() {
        searchType = intent.getIntExtra("type", 0)
        // `finish()` does not return from this method, so the list and presenter are still set up
        // before the activity closes.
        if (searchType == 0) {
            toast("错误的searchRange")
            finish()
        }
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect,
                                        view: View,
                                        parent: RecyclerView,
                                        state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds an 8dp gap below each row; at density 2.0 that is 16px.
                outRect.bottom = (8 * resources.displayMetrics.density).toInt()
            }
        })
        recyclerView.adapter = adapter
        // The presenter drives the loading layout and calls back into this activity through the
        // contract methods.
        presenter = OrderPresenter2(data_loading_layout, this)
    }

    fun searchOrders(search: String) {
        // Blank or whitespace-only input only shows a toast and sends no request.
        if (StringUtils.isBlank(search)) {
            toast("请输入搜索内容")
        } else {
            hideSoftInput(this)
            presenter.searchOrders(searchType, "0", search)
        }
    }

    fun searchCurrentText() {
        // Re-runs the search with whatever is in the box; used after dialogs, events and empty
        // results.
        val text = et_order_search.text.toString()
        searchOrders(text)
    }

    private fun showContactDialog(orderId: String, isFreeCall: Boolean, isNoFreeCall: Boolean) {
        // With both call flags set, the user picks from a two-option dialog, though both options
        // do the same thing. With one flag the request starts directly, and with neither flag a
        // toast appears.
        when {
            isFreeCall && isNoFreeCall -> {
                val alertDialog = AlertDialog.Builder(this).create()
                // The dialog is shown first and only then has its window content replaced by the
                // `dialog_dial` layout.
                alertDialog.show()
                val window = alertDialog.window
                val view: View = View.inflate(this@SearchConstructionSiteActivity,
                        R.layout.dialog_dial, null)
                window!!.setContentView(view)
                val tvHui = view.findViewById<TextView>(R.id.tv_cylerio)
                tvHui.setOnClickListener {
                    showProgressAndLoad(orderId)
                    alertDialog.dismiss()
                }
                val tvSelf = view.findViewById<TextView>(R.id.tv_self)
                tvSelf.setOnClickListener {
                    showProgressAndLoad(orderId)
                    alertDialog.dismiss()
                }
            }
            isFreeCall -> showProgressAndLoad(orderId)
            isNoFreeCall -> showProgressAndLoad(orderId)
            else -> toast("不能联系该用户")
        }

    }

    /**
     * Shows the shared progress dialog at most once, then always requests a virtual number for the
     * order id.
     */
    private fun showProgressAndLoad(s: String) {
        val fragmentManager = supportFragmentManager!!
        try {
            progressDialog.setMessage("正在加载...")
            val fragment = fragmentManager.findFragmentByTag("progress_dialog_tag")
            // Showing a `DialogFragment` after the state is saved would throw, so in that state
            // the progress dialog is skipped.
            if (!fragmentManager.isStateSaved) {
                // If a fragment with the tag is already attached, removing or visible, it is
                // re-shown only when its dialog exists but is hidden. With no such fragment, it is
                // shown fresh.
                if (fragment != null && (fragment.isAdded || fragment
                        .isRemoving || fragment
                        .isVisible)) {
                    val fragment1 = fragment as? DialogFragment
                    if (fragment1 != null && fragment1.dialog != null && !fragment1.dialog.isShowing) {
                        progressDialog.show(fragmentManager, "progress_dialog_tag")
                    }
                } else {
                    progressDialog.show(fragmentManager, "progress_dialog_tag")
                }
            }
        } catch (e: Exception) {
        }

        // Runs even if showing the progress dialog threw, because the catch above swallows every
        // exception.
        presenter.requestVirtualNumber(s)
    }

    override fun showOrderList(list: List<OrderList>) {
        // Replaces the whole list with a mutable copy, then hides the search button and widens the
        // margin.
        adapter.data = list.toMutableList()
        tv_order_search.visibility = View.GONE
        updateSearchMargin()
    }

    override fun showTabError(msg: String) {
        dismissProgress()
        toast(msg)
    }

    override fun showSortError(msg: String) {
        //do nothing
    }

    fun updateSearchMargin() {
        val layoutParams = et_order_search.layoutParams
        if (layoutParams is LinearLayout.LayoutParams) {
            // A visible button gives a margin of 0; a hidden one gives 15dp, which is 45px at
            // density 3.0.
            layoutParams.rightMargin = if (tv_order_search.visibility == View.VISIBLE) 0 else
                (15 * resources.displayMetrics.density).toInt()
        }
    }

    override fun showListError(error: String) {
        // An error hides the search button just as a successful result does.
        tv_order_search.visibility = View.GONE
        updateSearchMargin()
    }

    override fun onLoadMore() {
        // Broadcasts the current search type, then dismisses the progress dialog.
        EventBus.getDefault().post(OrderStatusChangeEvent(searchType))
        dismissProgress()
    }

    override fun onRefresh() {
        // Every branch dismisses progress. With `freeEnter` 1, the ad page opens with the big
        // image and 0.94 ratio when `isActivity` is 1, else the alert image and 0.82, tagged
        // "setMeetingTime". Null data or any other `freeEnter` shows the feedback dialog.
        ShopConfig.instance.fetchActivityData {
            if (it !== null) {
                dismissProgress()
                if (it.freeEnter == 1) {
                    H5AdsActivity.start(this,
                            if (it.isActivity == 1) it.activityBigImg else it.activityFreeAlert,
                            it.activityUrl,
                            it.isActivity != 1,
                            if (it.isActivity == 1) 0.94f else 0.82f,
                            "setMeetingTime")

                } else {
                    showFeedbackSuccessDialog()
                }
            } else {
                dismissProgress()
                showFeedbackSuccessDialog()
            }
        }
    }

    private fun showFeedbackSuccessDialog() {
        val dialog = CommonAlertDialog(this)
        dialog.setTitle("反馈成功")
        // The `font` tags colour two phrases in the message.
        val spanned = Html.fromHtml(
                "请在量房后邀请业主<font color=\"#ff8635\">点评量房服务！</font>\n已签约订单，请进行<font color=\"#ff8635\">签约备案</font>。备案后，将会获得更多免费订单。")
        dialog.setMessage(spanned)
        dialog.closeCancelBtn()
        dialog.setPositiveButton("我知道了", View.OnClickListener {
            // Acknowledging re-runs the search so the list reflects the updated order.
            searchCurrentText()
            dialog.dismiss()
        })
        dialog.show()
    }

    override fun onEmptyList() {
        // Follows the same choice as `onRefresh`, but the ad page is tagged "confirmMeet" and the
        // fallback re-runs the search instead of showing the feedback dialog.
        ShopConfig.instance.fetchActivityData {
            if (it !== null) {
                dismissProgress()
                if (it.freeEnter == 1) {
                    H5AdsActivity.start(this,
                            if (it.isActivity == 1) it.activityBigImg else it.activityFreeAlert,
                            it.activityUrl,
                            it.isActivity != 1,
                            if (it.isActivity == 1) 0.94f else 0.82f,
                            "confirmMeet")
                } else {
                    searchCurrentText()
                }
            } else {
                dismissProgress()
                searchCurrentText()
            }
        }
    }

    override fun showEmptyError(msg: String) {
        dismissProgress()
        toast(msg)
    }

    override fun showFilterError(mobile: String) {
        dismissProgress()
        // A non-blank number is dialled directly; otherwise the user is told to expect an incoming
        // call.
        if (!StringUtils.isBlank(mobile)) {
            CallUtil.dial(mobile)
        } else {
            toast("请注意接听惠装来电...")
        }
    }

    /**
     * 广告页面关闭的回调
     */
    @Subscribe
    fun onEventAdsCancel(event: AdsCloseEvent) {
    }

    override fun onDestroy() {
        // Unregistered before super so no event reaches the activity while it is being destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread because the re-run search reads the text field and updates
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: FinishOrderDetail) {
        searchCurrentText()
    }

    override fun showLoadMoreError(msg: String) {
        dismissProgress()
        toast(msg)
    }

    override fun showRefreshError(msg: String) {
        dismissProgress()
        toast(msg)
    }

    override fun onFilterReset() {

    }
}
