/*
 * Shows one order's details, a list of step logs and a bottom action button, and acts as the view
 * for OrderDetailPresenter2. initView wires the widgets and creates the presenter, and initData
 * asks it for data. The presenter's callbacks fill the header, the steps and the bottom button
 * state. While the first step's receive window is open, a weak-referenced Handler redraws the
 * steps once a second. The call action shows a tagged progress dialog, and finishLoad later
 * dismisses it, reloads and dials the stored user mobile.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import android.app.Activity
import android.app.Fragment as AppFragment

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.company.R
import com.cylerio.company.model.bean.FinishOrderDetail
import com.cylerio.company.model.bean.OrderData
import com.cylerio.company.model.bean.OrderLog
import com.cylerio.company.model.bean.OrderStatusChangeEvent
import com.cylerio.company.widget.OrderOperateDialog
import com.cylerio.networklib.push.ReportClient

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_order_detail_deprecated.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CallUtil
import unnamed.NumberedDividerDecoration
import unnamed.OrderDataContract
import unnamed.OrderDetailPresenter2
import unnamed.StepAdapter
import unnamed.StringUtils
import unnamed.TextViewUtils

/**
 * Implements the presenter's view contract, so the presenter drives every screen update through
 * the overridden show/finish callbacks below.
 */
class OrderDetailDeprecatedActivity : ActionBarActivity(), OrderDataContract.OrderDetailView {

    private lateinit var mPresenter: OrderDetailPresenter2
    private lateinit var mStepAdapter: StepAdapter
    private lateinit var mDialog: OrderOperateDialog

    /**
     * Recreated on each showOrderLogs; only non-null after logs have arrived, so scheduling before
     * that is a no-op.
     */
    private var refreshHandler: StepRefreshHandler? = null
    /**
     * True while the first step was received no more than 30 seconds ago; gates the one-second
     * redraw loop.
     */
    private var inReceiveWindow = false
    private var orderLogs: MutableList<OrderLog>? = null
    /**
     * 0 means the bottom button places a call; 1 means it opens the operate dialog. Set by
     * updateBottomStatus.
     */
    private var logStatus = 0
    private var orderData: OrderData? = null

    private var newOrderFlag = false
    private var orderId = ""
    private var userMobile = ""

    override fun initView() {
        // Registered here and unregistered in onDestroy, so FinishOrderDetail events reach only a
        // live screen.
        EventBus.getDefault().register(this)
        orderId = intent.getStringExtra("orderID") ?: ""
        newOrderFlag = intent.getBooleanExtra("isNewOrder", false)

        actionBar.setLeftImgBtn(
            com.cylerio.base.R.drawable.ic_back_gray,
            BackButtonClickListener(
                this,
                BackPressAction::navigateBack
            )
        )
        actionBar.setActionBarTitle("新订单")

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(NumberedDividerDecoration(this))
        mStepAdapter = StepAdapter()
        recyclerView.adapter = mStepAdapter
        // Same call flow as the bottom button's logStatus 0 branch, started from a step row.
        mStepAdapter.setOnCallClickListener {
            ReportClient.saveCVPush(TAG, "call_Step_mobile")
            if (CallUtil.isValidPhone(userMobile)) {
                // mPresenter is lateinit and assigned later in initView; this is safe only because
                // the lambda runs on a click after initView returns.
                mPresenter.operateOrder(orderId, 0)
                try {
                    progressDialog.setMessage("正在加载...")
                    val fragment = supportFragmentManager.findFragmentByTag("progress_dialog_tag")
                    // A fragment transaction after state is saved throws IllegalStateException, so
                    // the dialog is not shown then.
                    if (!supportFragmentManager.isStateSaved) {
                        // A dialog under the same tag that is already attached blocks a second
                        // show. It is reshown only when its Dialog exists but is hidden.
                        if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                            val dialogFragment = fragment as? DialogFragment ?: return@setOnCallClickListener
                            val dialog = dialogFragment.dialog
                            if (dialog == null || dialog.isShowing) {
                                return@setOnCallClickListener
                            }
                        }
                        progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                    }
                } catch (e: Exception) {
                }
            } else {
                Toast.makeText(this@OrderDetailDeprecatedActivity, "用户电话号码异常", Toast.LENGTH_SHORT).show()
            }
        }

        mDialog = OrderOperateDialog()
        mDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        // The operate dialog gets the order id once here; orderId comes from the intent and is
        // empty when the extra is missing.
        mDialog.orderId = orderId

        btnBottom.setOnClickListener {
            ReportClient.saveCVPush(TAG, "call_mobile")
            if (logStatus == 0) {
                //联系客户
                if (CallUtil.isValidPhone(userMobile)) {
                    mPresenter.operateOrder(orderId, 0)
                    try {
                        progressDialog.setMessage("正在加载...")
                        val fragment = supportFragmentManager.findFragmentByTag("progress_dialog_tag")
                        if (!supportFragmentManager.isStateSaved) {
                            if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                                val dialogFragment = fragment as? DialogFragment ?: return@setOnClickListener
                                val dialog = dialogFragment.dialog
                                if (dialog == null || dialog.isShowing) {
                                    return@setOnClickListener
                                }
                            }
                            progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    Toast.makeText(this@OrderDetailDeprecatedActivity, "用户电话号码异常", Toast.LENGTH_SHORT).show()
                }
            } else {
                //弹出底部弹窗
                mDialog.show(supportFragmentManager, "dialog")
            }
        }

        // Retrying reissues the same load request as initData and returns the layout to its
        // loading state.
        loadingLayout.setOnReloadClickListener(View.OnClickListener {
            mPresenter.showError(orderId)
            loadingLayout.showDataLoading()
        })
        mPresenter = OrderDetailPresenter2(this, this)
        loadingLayout.showDataLoading()
    }

    /**
     * Requires mPresenter, which exists only once initView has run.
     */
    override fun initData() {
        mPresenter.showError(orderId)
    }

    /**
     * Delivered on the main thread; tells other listeners the order status changed, then closes
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: FinishOrderDetail) {
        //通知订单状态变化并关闭详情界面
        EventBus.getDefault().post(OrderStatusChangeEvent(1))
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun showOrderData(orderData: OrderData) {
        loadingLayout.showDataLoadSuccess()
        this.orderData = orderData
        val info = orderData.info
        tvHouseName.text = info.housing_name
        tvHouseAddress.text = info.address
        tvOwnerName.text = info.name
        // Joins the two names with a comma only when room_name is non-empty, e.g. "A" and "B" give
        // "A,B", while "A" and "" give "A".
        tvHouseType.text = if (orderData.info.room_name.isNotEmpty()) orderData.info.structure_name.plus("," + orderData.info.room_name)
        else orderData.info.structure_name
        tvOrderNo.text = info.order_no
        userMobile = info.user_mobile
        //设置是否能点击投诉
        mDialog.setAppealable(info.canComplaint())
    }

    /**
     * Called by StepRefreshHandler each tick; recomputes the window and reschedules itself, so the
     * loop ends once the window closes.
     */
    fun refreshSteps() {
        mStepAdapter.notifyDataSetChanged()
        updateReceiveWindow()
        scheduleStepRefresh()
    }


    private fun scheduleStepRefresh() {
        if (inReceiveWindow) {
            refreshHandler?.sendEmptyMessageDelayed(0, 1000)
        }
    }

    /**
     * Replaces the step data and restarts the refresh loop from a fresh handler; calls
     * updateBottomStatus last, after orderData may already be set by showOrderData.
     */
    override fun showOrderLogs(list: MutableList<OrderLog>) {
        this.orderLogs = list
        refreshHandler = StepRefreshHandler(this)
        mStepAdapter.data = list
        refreshHandler?.removeCallbacksAndMessages(null)
        updateReceiveWindow()
        scheduleStepRefresh()
        updateBottomStatus()
    }

    /**
     * With no order data, or when haveOrderRoot is false, the button is disabled with a grey
     * "handled by others" text, whatever the logs say.
     */
    private fun updateBottomStatus() {
        if (orderData == null || !orderData!!.haveOrderRoot()) {
            tvOrderStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            TextViewUtils.setTextColor(tvOrderStatusText, resources.getColor(R.color.color_666666))
            tvOrderStatusText.text = "此订单已经被其他接单人员处理"
            btnBottom.isEnabled = false
            return
        }
        if (orderLogs == null) {
            return
        }
        // Uses the first log whose is_ing is "1". Index 0 means the call stage, any later index
        // the feedback stage. When no log matches, the previous button state stays.
        orderLogs!!.forEach {
            if (it.is_ing == "1") {
                btnBottom.isEnabled = true
                TextViewUtils.setTextColor(tvOrderStatusText, resources.getColor(R.color.white))
                // indexOf returns the first equal element, so equal duplicate logs resolve to the
                // earlier position.
                when (orderLogs!!.indexOf(it)) {
                    0 -> {
                        tvOrderStatusText.text = "立即拨打业主电话"
                        tvOrderStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_order_detail_call, 0, 0, 0)
                        logStatus = 0
                    }
                    else -> {
                        tvOrderStatusText.text = "反馈成交结果"
                        tvOrderStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_order_detail_register, 0, 0, 0)
                        logStatus = 1
                    }
                }
                return
            }
        }
    }

    private fun updateReceiveWindow() {
        // Needs exactly three logs and a first log not marked "0". E.g. receive_time 1000 and now
        // 1020 give 20 ≤ 30, so true. An unparsable time falls back to 0, making the difference
        // far above 30.
        inReceiveWindow = orderLogs != null && orderLogs!!.size == 3 && orderLogs!![0].is_ing != "0" &&
                System.currentTimeMillis() / 1000 - (StringUtils.parseLong(orderLogs!![0].receive_time) ?: 0L) <= 30
    }

    /**
     * Closes the progress dialog, using the state-loss variant when state is saved, then reloads
     * the order and dials the stored mobile.
     */
    override fun finishLoad() {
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
        initData()
        CallUtil.callPhone(userMobile)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending ticks so the handler no longer holds queued refreshes for a destroyed
        // activity.
        refreshHandler?.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    /**
     * Closes the progress dialog the same way as finishLoad but only shows the message, with no
     * reload or call.
     */
    override fun showActionError(msg: String) {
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
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun getInflateId(): Int {
        return R.layout.activity_order_detail_deprecated
    }

    /**
     * Holds the activity weakly; once it is collected, pending messages do nothing.
     */
    class StepRefreshHandler(view: OrderDetailDeprecatedActivity) : Handler() {

        private val activityRef: WeakReference<OrderDetailDeprecatedActivity> = WeakReference(view)

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            activity?.refreshSteps()
        }
    }

    /**
     * Runs the action with the context of the action bar's view rather than the activity itself.
     */
    class BackButtonClickListener(private val bar: IActionBar, private val action: (Context) -> Unit) : View.OnClickListener {
        override fun onClick(view: View?) {
            action(bar.actionBar.context)
        }
    }

    object BackPressAction {
        /**
         * An Activity context goes straight to onBackPressed. The second branch forwards to the
         * hosting activity of a platform Fragment.
         */
        fun navigateBack(context: Context) {
            if (context is Activity) {
                context.onBackPressed()
            } else if ((context as Any) is AppFragment) {
                (context as Any as AppFragment).activity?.onBackPressed()
            }
        }
    }

    companion object
}
