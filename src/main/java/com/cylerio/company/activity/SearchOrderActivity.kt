/*
 * Searches orders within one range and lets the user act on each result in the same way as the
 * order list. The range comes from the "type" extra. initView wires the search box and the
 * adapter's click and action listeners, and initData builds the list and the presenter. Each
 * action shows a shared progress dialog and then calls a presenter method. The presenter answers
 * through the overridden callbacks: they dismiss that dialog, show a toast, dialog or ads screen,
 * and most often run searchCurrentInput again so the results reflect the new order state. EventBus
 * registration in initView is paired with unregistration in onDestroy.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Rect
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.AdsCloseEvent
import com.cylerio.company.model.bean.FinishOrderDetail
import com.cylerio.company.model.bean.OrderList
import com.cylerio.company.model.bean.OrderStatusChangeEvent
import com.cylerio.company.widget.ClearEditText
import com.cylerio.networklib.push.ReportClient

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_search_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

import unnamed.OrderListAdapter
import unnamed.OrderListContract2
import unnamed.OrderPresenter2
import unnamed.ShopConfig
import unnamed.callPhone

/**
 * Screen that searches orders within the range passed as "type" and runs the same per-order
 * actions as the order list. It reports back to the presenter through the OrderListContract2
 * callbacks.
 */
class SearchOrderActivity : ActionBarActivity(), OrderListContract2.OrderListPresenter {

    /**
     * Static entry point so Java callers can start the screen as
     * SearchOrderActivity.start(activity, type); a null activity makes the safe call a no-op, so
     * nothing is launched.
     */
    companion object {
        @JvmStatic
        fun start(activity: Activity?, type: Int) {
            activity?.startActivity<SearchOrderActivity>("type" to type)
        }
    }

    /**
     * Assigned only in initData. The listeners set up in initView reach it only after a user
     * action, so initData must have run by then or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prensenter: OrderPresenter2

    /**
     * Range read from the "type" extra. 0 means the extra was missing or zero; initData treats
     * that as an error. The value is passed to every search and carried by the
     * OrderStatusChangeEvent posted from onLoadMore.
     */
    private var searchRange = 0

    /**
     * Created in initView but attached to the RecyclerView only in initData, so both must run
     * before results can be shown.
     */
    private var adapter: OrderListAdapter? = null

    override val TAG: String get() = SearchOrderActivity::class.java.simpleName

    /**
     * Registers with EventBus here; onDestroy unregisters, so the FinishOrderDetail subscriber is
     * live for the whole lifetime of the screen.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        btn_order_back.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        // Runs the search on the current text; searchOrders rejects blank input before hiding the
        // keyboard.
        tv_order_search.setOnClickListener {
            val editText = et_order_search as ClearEditText
            searchOrders(editText.text.toString())
        }
        // Clearing the box brings the search button back after a result hid it, and resets the
        // box's right margin to 0 to match.
        et_order_search.setOnClearClickListener {
            tv_order_search.visibility = View.VISIBLE
            updateSearchButtonMargin()
        }
        adapter = OrderListAdapter()
        // Opens the detail screen unless the schedule is -2. A missing order or a null schedule
        // also falls back to -2, so such rows are not clickable.
        adapter?.setOnItemClickListener { position ->
            val order = adapter?.data?.get(position)
            if ((order?.schedule ?: -2) == -2) {
                return@setOnItemClickListener
            }
            // A null orderId becomes an empty string, so the detail screen still starts.
            val orderId = order?.orderId ?: ""
            OrderDetailActivityV2.start(this, orderId)
        }
        // Action codes: 0 is the main button, whose behaviour depends on order.schedule; 1
        // cancels; 2 calls the customer; 3 picks a new measuring time. Schedules without a branch
        // do nothing.
        adapter?.actionListener = { action, position ->
            val orders = adapter?.data
            val order = orders!![position]
            when (action) {
                0 -> {
                    // 按订单进度处理
                    when (order.schedule) {
                        // Schedules 6 and 4 behave the same: call options built from the "1"
                        // flags, plus a report tagged with the schedule number, for example
                        // "callUserComment6".
                        6 -> {
                            showCallOptions(order.orderId, order.isFreeCall == "1", order.isNoFreeCall == "1")
                            ReportClient.saveCVPush(TAG, "callUserComment${order.schedule}")
                        }
                        // Schedule 11 reports the click at once but calls submitQuote3 only after
                        // the user confirms in the dialog.
                        11 -> {
                            ReportClient.saveCVPush(TAG, "submitQuote", mapOf("orderId" to order.orderId))
                            val alertDialog = CommonAlertDialog(this)
                            alertDialog.setMessage("是否确认已报价?")
                            alertDialog.setNegativeButton("取消", View.OnClickListener {
                                alertDialog.dismiss()
                            })
                            alertDialog.setPositiveButton("确定", View.OnClickListener {
                                alertDialog.dismiss()
                                val fragmentManager: FragmentManager = supportFragmentManager
                                // Progress-dialog guard shared by every action. It shows nothing
                                // once the fragment manager has saved state, since a commit then
                                // throws IllegalStateException. It shows nothing if a fragment
                                // with the tag is already added, removing or visible, unless that
                                // fragment's dialog reports it is not showing. If that fragment's
                                // dialog is null, isDialogShow defaults to true, so no second copy
                                // is added. Any exception is swallowed so the presenter call still
                                // runs.
                                try {
                                    progressDialog?.setMessage("正在加载...")
                                    val tag = "progress_dialog_tag"
                                    val fragment = fragmentManager.findFragmentByTag(tag)
                                    if (!fragmentManager.isStateSaved) {
                                        if (fragment == null || !fragment.isAdded && !fragment.isRemoving && !fragment.isVisible) {
                                            progressDialog?.show(fragmentManager, tag)
                                        } else {
                                            val dialog = fragment as? DialogFragment
                                            if (dialog != null) {
                                                val isDialogShow = dialog.dialog?.isShowing ?: true
                                                if (!isDialogShow) {
                                                    progressDialog?.show(fragmentManager, tag)
                                                }
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                                // Runs whether or not the progress dialog could be shown.
                                prensenter.submitQuote3(order.orderId)
                            })
                            alertDialog.show()
                        }
                        // First contact: opens the call options and also sends opOrder(orderId, 1)
                        // right away, before the user picks an option.
                        0 -> {
                            showCallOptions(order.orderId, order.isFreeCall == "1", order.isNoFreeCall == "1")
                            prensenter.opOrder(order.orderId, 1)
                            ReportClient.saveCVPush(TAG, "firstCall")
                        }
                        // Schedule 1 opens a date-time picker; the new time is sent only after the
                        // user confirms it.
                        1 -> {
                            // 再次量房
                            val builder = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                                val fragmentManager: FragmentManager = supportFragmentManager
                                try {
                                    progressDialog?.setMessage("正在加载...")
                                    val tag = "progress_dialog_tag"
                                    val fragment = fragmentManager.findFragmentByTag(tag)
                                    if (!fragmentManager.isStateSaved) {
                                        if (fragment == null || !fragment.isAdded && !fragment.isRemoving && !fragment.isVisible) {
                                            progressDialog?.show(fragmentManager, tag)
                                        } else {
                                            val dialog = fragment as? DialogFragment
                                            if (dialog != null) {
                                                val isDialogShow = dialog.dialog?.isShowing ?: true
                                                if (!isDialogShow) {
                                                    progressDialog?.show(fragmentManager, tag)
                                                }
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                                // The picker gives milliseconds and the presenter takes seconds;
                                // for example 90_500 ms / 1000 gives 90 with integer division.
                                prensenter.updateMeetTime(order.orderId, date.time / 1000)
                                ReportClient.saveCVPush(TAG, "reSeeTimeSure")
                            })
                            // The pickerview type array is year, month, day, hour, minute, second,
                            // so minutes and seconds are hidden.
                            builder.setType(booleanArrayOf(true, true, true, true, false, false))
                                    .setCancelText("取消")
                                    .setCancelColor(resources.getColor(R.color.color_808080))
                                    .setSubmitText("确定")

                            // Selectable range is from now to ten years ahead. Earlier dates
                            // cannot be picked, and the initial selection is the current moment.
                            val startDate = Calendar.getInstance()
                            val endDate = Calendar.getInstance()
                            endDate.add(Calendar.YEAR, 10)

                            builder.setRangDate(startDate, endDate)
                                    .setDate(Calendar.getInstance())
                                    .setSubmitColor(resources.getColor(R.color.color_ff8635))
                                    .setTitleText("选择量房时间")
                                    .setLabel("", "", "", "", "", "")
                                    .setOutSideCancelable(true)
                                    .build().show()

                            ReportClient.saveCVPush(TAG, "reSeeTime")
                        }
                        // Schedule 2 reports as soon as it is clicked, then calls confirmMeet3
                        // only once the user confirms the dialog.
                        2 -> {
                            // 确认量房
                            ReportClient.saveCVPush(TAG, "reSeeResult")
                            val alertDialog = CommonAlertDialog(this)
                            alertDialog.setMessage("是否确认已量房?")
                            alertDialog.setNegativeButton("取消", View.OnClickListener {
                                alertDialog.dismiss()
                            })
                            alertDialog.setPositiveButton("确定", View.OnClickListener {
                                alertDialog.dismiss()
                                val fragmentManager: FragmentManager = supportFragmentManager
                                try {
                                    progressDialog?.setMessage("正在加载...")
                                    val tag = "progress_dialog_tag"
                                    val fragment = fragmentManager.findFragmentByTag(tag)
                                    if (!fragmentManager.isStateSaved) {
                                        if (fragment == null || !fragment.isAdded && !fragment.isRemoving && !fragment.isVisible) {
                                            progressDialog?.show(fragmentManager, tag)
                                        } else {
                                            val dialog = fragment as? DialogFragment
                                            if (dialog != null) {
                                                val isDialogShow = dialog.dialog?.isShowing ?: true
                                                if (!isDialogShow) {
                                                    progressDialog?.show(fragmentManager, tag)
                                                }
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                                prensenter.confirmMeet3(order.orderId)
                            })
                            alertDialog.show()
                        }
                        // Passes nearbySearch through to the sign-record screen along with the
                        // order id.
                        3 -> {
                            OrderSignRecordActivity.launch(this, order.orderId, order.nearbySearch)
                            ReportClient.saveCVPush(TAG, "reDealResult")
                        }
                        4 -> {
                            showCallOptions(order.orderId, order.isFreeCall == "1", order.isNoFreeCall == "1")
                            ReportClient.saveCVPush(TAG, "callUserComment${order.schedule}")
                        }
                    }
                }
                // Cancelling is handled entirely by the cancel screen; this list refreshes only
                // through later callbacks or events.
                1 -> {
                    OrderCancelActivity.start(this, order.orderId)
                }
                // Unlike action 0, this calls with the same flags whatever the schedule is.
                2 -> {
                    showCallOptions(order.orderId, order.isFreeCall == "1", order.isNoFreeCall == "1")
                }
                // Same picker and presenter call as schedule 1, but no "reSeeTime" report is sent
                // when it opens.
                3 -> {
                    val builder = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                        val fragmentManager = supportFragmentManager!!
                        try {
                            progressDialog?.setMessage("正在加载...")
                            val tag = "progress_dialog_tag"
                            val fragment = fragmentManager.findFragmentByTag(tag)
                            if (!fragmentManager.isStateSaved) {
                                if (fragment == null || !fragment.isAdded && !fragment.isRemoving && !fragment.isVisible) {
                                    progressDialog?.show(fragmentManager, tag)
                                } else {
                                    val dialog = fragment as? DialogFragment
                                    if (dialog != null) {
                                        val isDialogShow = dialog.dialog?.isShowing ?: true
                                        if (!isDialogShow) {
                                            progressDialog?.show(fragmentManager, tag)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                        prensenter.updateMeetTime(order.orderId, date.time / 1000)
                        ReportClient.saveCVPush(TAG, "reSeeTimeSure")
                    })
                    builder.setType(booleanArrayOf(true, true, true, true, false, false))
                            .setCancelText("取消")
                            .setCancelColor(resources.getColor(R.color.color_808080))
                            .setSubmitText("确定")

                    val startDate = Calendar.getInstance()
                    val endDate = Calendar.getInstance()
                    endDate.add(Calendar.YEAR, 10)

                    builder.setRangDate(startDate, endDate)
                            .setDate(Calendar.getInstance())
                            .setSubmitColor(resources.getColor(R.color.color_ff8635))
                            .setTitleText("选择量房时间")
                            .setLabel("", "", "", "", "", "")
                            .setOutSideCancelable(true)
                            .build().show()
                }
            }
        }
    }

    /**
     * A zero range shows a toast and finishes. finish() does not return early, so the list and
     * presenter below are still set up while the activity closes.
     */
    override fun initData() {
        searchRange = intent.getIntExtra("type", 0)
        if (searchRange == 0) {
            Toast.makeText(this, "错误的searchRange", Toast.LENGTH_SHORT).show()
            finish()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)
        // Adds an 8 dp gap under every row, converted to pixels by density and truncated; at
        // density 1.5 that is 12 px.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom = (8 * resources.displayMetrics.density).toInt()
            }
        })
        recyclerView.adapter = adapter
        // The presenter gets the loading layout and this activity as the receiver of its
        // callbacks.
        prensenter = OrderPresenter2(data_loading_layout, this)
    }

    /**
     * Blank means empty or whitespace only, so "   " shows the toast and never reaches the
     * presenter. Otherwise the keyboard is hidden and the range, the fixed "0" argument and the
     * raw text are passed on.
     */
    fun searchOrders(search: String) {
        if (search.isBlank()) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show()
        } else {
            hideSoftInput(this)
            prensenter.searchOrders(searchRange, "0", search)
        }
    }

    /**
     * Re-runs the search with whatever is in the box now. The callbacks use it to refresh results;
     * if the box has been emptied, the call only shows the blank-input toast.
     */
    fun searchCurrentInput() {
        val editText = et_order_search as ClearEditText
        searchOrders(editText.text.toString())
    }

    /**
     * Chooses how to call: with both flags true the user picks from a dialog, whose two choices
     * both call startLoadingCall; with one flag it calls directly; with neither it shows a toast
     * and makes no request.
     */
    private fun showCallOptions(orderId: String, isFreeCall: Boolean, isNoFreeCall: Boolean) {
        if (isFreeCall && isNoFreeCall) {
            // 共多一个选项才弹窗，否则直接呼出电话
            val alertDialog = AlertDialog.Builder(this).create()
            alertDialog.show()
            val window = alertDialog.window
            val dialog = View.inflate(this, R.layout.dialog_dial, null)
            window!!.setContentView(dialog)
            dialog.findViewById<View>(R.id.tv_cylerio).setOnClickListener {
                startLoadingCall(orderId)
                alertDialog.dismiss()
            }
            dialog.findViewById<View>(R.id.tv_self).setOnClickListener {
                startLoadingCall(orderId)
                alertDialog.dismiss()
            }
        } else if (isFreeCall) {
            startLoadingCall(orderId)
        } else if (isNoFreeCall) {
            startLoadingCall(orderId)
        } else {
            Toast.makeText(this, "不能联系该用户", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the shared progress dialog with the same guard as the actions, then asks the presenter
     * for a virtual number for the order.
     */
    private fun startLoadingCall(orderId: String) {
        val fragmentManager = supportFragmentManager!!
        try {
            progressDialog?.setMessage("正在加载...")
            val tag = "progress_dialog_tag"
            val fragment = fragmentManager.findFragmentByTag(tag)
            if (!fragmentManager.isStateSaved) {
                if (fragment == null || !fragment.isAdded && !fragment.isRemoving && !fragment.isVisible) {
                    progressDialog?.show(fragmentManager, tag)
                } else {
                    val dialog = fragment as? DialogFragment
                    if (dialog != null) {
                        val isDialogShow = dialog.dialog?.isShowing ?: true
                        if (!isDialogShow) {
                            progressDialog?.show(fragmentManager, tag)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        prensenter.requestVirtualNumber(orderId)
    }

    /**
     * Replaces the adapter data with a mutable copy of the list, then hides the search button and
     * gives the box its 15 dp right margin.
     */
    override fun showOrderList(list: List<OrderList>) {
        adapter?.data = list.toMutableList()
        tv_order_search.visibility = View.GONE
        updateSearchButtonMargin()
    }

    /**
     * Right margin is 0 while the search button is visible, otherwise 15 dp truncated to pixels;
     * at density 2 that is 30 px. Params that are not LinearLayout params are left unchanged.
     */
    fun updateSearchButtonMargin() {
        val layoutParams = et_order_search.layoutParams as? LinearLayout.LayoutParams ?: return
        layoutParams.rightMargin = if (tv_order_search.visibility == View.VISIBLE) 0 else (15 * resources.displayMetrics.density).toInt()
    }

    /**
     * Even on an error the search button is hidden, exactly as after a successful result.
     */
    override fun showListError(error: String) {
        tv_order_search.visibility = View.GONE
        updateSearchButtonMargin()
    }

    /**
     * When activity data exists and freeEnter is 1, the ads screen opens with tag "confirmMeet".
     * If isActivity is 1 it uses the big image at 0.94 with false as the fourth argument;
     * otherwise it uses the free alert at 0.82 with true. In every other case, null data included,
     * the search simply runs again.
     */
    override fun onEmptyList() {
        ShopConfig.instance.fetchActivityData { data ->
            if (data != null) {
                try {
                    // Dismiss guard shared by the callbacks: it acts only on a showing dialog, and
                    // uses dismissAllowingStateLoss once state is saved, since a plain dismiss
                    // would throw then. Errors are swallowed.
                    if (progressDialog?.dialog != null && progressDialog!!.dialog!!.isShowing) {
                        if (progressDialog!!.isStateSaved) {
                            progressDialog!!.dismissAllowingStateLoss()
                        } else {
                            progressDialog!!.dismiss()
                        }
                    }
                } catch (e: Exception) {
                }
                if (data.freeEnter == 1) {
                    H5AdsActivity.start(this,
                            if (data.isActivity == 1) data.activityBigImg else data.activityFreeAlert,
                            data.activityUrl,
                            data.isActivity != 1,
                            if (data.isActivity == 1) 0.94f else 0.82f,
                            "confirmMeet")
                } else {
                    searchCurrentInput()
                }
            } else {
                try {
                    if (progressDialog?.dialog != null && progressDialog!!.dialog!!.isShowing) {
                        if (progressDialog!!.isStateSaved) {
                            progressDialog!!.dismissAllowingStateLoss()
                        } else {
                            progressDialog!!.dismiss()
                        }
                    }
                } catch (ex: Exception) {
                }
                searchCurrentInput()
            }
        }
    }

    /**
     * Closes the progress dialog before showing the message, so the spinner does not stay on
     * screen behind the toast.
     */
    override fun showEmptyError(msg: String) {
        try {
            if (progressDialog?.dialog != null && progressDialog!!.dialog!!.isShowing) {
                if (progressDialog!!.isStateSaved) {
                    progressDialog!!.dismissAllowingStateLoss()
                } else {
                    progressDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * A non-blank number is dialled through callPhone. A blank or whitespace-only one shows a
     * toast telling the user to wait for an incoming call.
     */
    override fun showFilterError(mobile: String) {
        try {
            if (progressDialog?.dialog != null && progressDialog!!.dialog!!.isShowing) {
                if (progressDialog!!.isStateSaved) {
                    progressDialog!!.dismissAllowingStateLoss()
                } else {
                    progressDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        if (!mobile.isBlank()) {
            mobile.callPhone()
        } else {
            Toast.makeText(this, "请注意接听示例装修来电...", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Posts an OrderStatusChangeEvent carrying searchRange before dismissing the dialog; the event
     * is sent even if the dismiss fails.
     */
    override fun onLoadMore() {
        EventBus.getDefault().post(OrderStatusChangeEvent(searchRange))
        try {
            if (progressDialog?.dialog != null && progressDialog!!.dialog!!.isShowing) {
                if (progressDialog!!.isStateSaved) {
                    progressDialog!!.dismissAllowingStateLoss()
                } else {
                    progressDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * This and the following error callbacks share one shape: close the progress dialog, then show
     * the presenter's message as a short toast.
     */
    override fun showRefreshError(msg: String) {
        try {
            if (progressDialog?.dialog != null && progressDialog!!.dialog!!.isShowing) {
                if (progressDialog!!.isStateSaved) {
                    progressDialog!!.dismissAllowingStateLoss()
                } else {
                    progressDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showLoadMoreError(msg: String) {
        try {
            if (progressDialog?.dialog != null && progressDialog!!.dialog!!.isShowing) {
                if (progressDialog!!.isStateSaved) {
                    progressDialog!!.dismissAllowingStateLoss()
                } else {
                    progressDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showTabError(msg: String) {
        try {
            if (progressDialog?.dialog != null && progressDialog!!.dialog!!.isShowing) {
                if (progressDialog!!.isStateSaved) {
                    progressDialog!!.dismissAllowingStateLoss()
                } else {
                    progressDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showSortError(msg: String) {
        try {
            if (progressDialog?.dialog != null && progressDialog!!.dialog!!.isShowing) {
                if (progressDialog!!.isStateSaved) {
                    progressDialog!!.dismissAllowingStateLoss()
                } else {
                    progressDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same ads choice as onEmptyList but tagged "setMeetingTime"; the dialog is dismissed before
     * either branch runs.
     */
    override fun onRefresh() {
        ShopConfig.instance.fetchActivityData { data ->
            if (data != null) {
                try {
                    if (progressDialog?.dialog != null && progressDialog!!.dialog!!.isShowing) {
                        if (progressDialog!!.isStateSaved) {
                            progressDialog!!.dismissAllowingStateLoss()
                        } else {
                            progressDialog!!.dismiss()
                        }
                    }
                } catch (e: Exception) {
                }
                // Same ads rule as onEmptyList, but without ads the user sees the feedback
                // dialog, which refreshes when closed.
                if (data.freeEnter == 1) {
                    H5AdsActivity.start(this,
                            if (data.isActivity == 1) data.activityBigImg else data.activityFreeAlert,
                            data.activityUrl,
                            data.isActivity != 1,
                            if (data.isActivity == 1) 0.94f else 0.82f,
                            "setMeetingTime")
                } else {
                    showFeedbackSuccess()
                }
            } else {
                try {
                    if (progressDialog?.dialog != null && progressDialog!!.dialog!!.isShowing) {
                        if (progressDialog!!.isStateSaved) {
                            progressDialog!!.dismissAllowingStateLoss()
                        } else {
                            progressDialog!!.dismiss()
                        }
                    }
                } catch (ex: Exception) {
                }
                showFeedbackSuccess()
            }
        }
    }

    /**
     * Html.fromHtml colours the highlighted phrases. The "\n" is ordinary whitespace to HTML, so
     * both sentences run on in one paragraph. Closing the dialog re-runs the search.
     */
    private fun showFeedbackSuccess() {
        // 设置量房时间成功后的提示
        val alertDialog = CommonAlertDialog(this)
        alertDialog.setTitle("反馈成功")
        val spanned = Html.fromHtml("请在量房后邀请业主<font color=\"#ff8635\">点评量房服务！</font>\n" +
                "已签约订单，请进行<font color=\"#ff8635\">签约备案</font>。备案后，将会获得更多免费订单。")
        alertDialog.setMessage(spanned)
        alertDialog.closeCancelBtn()
        alertDialog.setPositiveButton("我知道了", View.OnClickListener {
            searchCurrentInput()
            alertDialog.dismiss()
        })
        alertDialog.show()
    }

    /**
     * The search runs before the dialog appears, so the list refreshes behind it, and the dialog's
     * only button just closes it.
     */
    override fun onFilterReset() {
        try {
            if (progressDialog?.dialog != null && progressDialog!!.dialog!!.isShowing) {
                if (progressDialog!!.isStateSaved) {
                    progressDialog!!.dismissAllowingStateLoss()
                } else {
                    progressDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        searchCurrentInput()
        val alertDialog = CommonAlertDialog(this)
        alertDialog.setTitle("反馈成功")
        alertDialog.setMessage("为了帮助您成交，你可以在“跟单小记”功能中及时反馈你所遇到的问题，" +
                "客服会第一时间协助你回访客户，帮助你成交。")
        alertDialog.closeCancelBtn()
        alertDialog.setPositiveButton("我知道了", View.OnClickListener {
            alertDialog.dismiss()
        })
        alertDialog.show()
    }

    /**
     * Unregisters before the base class tears down, pairing the register call in initView.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so searchCurrentInput can touch the views directly whenever a
     * FinishOrderDetail event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: FinishOrderDetail) {
        searchCurrentInput()
    }

    /**
     * Layout that supplies the synthetic views used throughout, such as recyclerView,
     * et_order_search and tv_order_search.
     */
    override fun getInflateId(): Int = R.layout.activity_search_order

    @Subscribe
    fun onEventAdsCancel(event: AdsCloseEvent) {

    }
}
