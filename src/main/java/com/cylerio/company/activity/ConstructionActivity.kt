/*
 * Shows the construction progress of one order: start passes the order id as an intent extra,
 * initView reads it and wires the buttons, and initData asks the presenter for the order. The
 * presenter answers through showOrderDetail, which caches the order and fills the top banner, the
 * five-step tracker, the info rows and the bottom buttons. Click handlers read that cached order,
 * so before it arrives they show a toast or do nothing. Call requests show a progress dialog,
 * which the presenter's showActionError and showRejectError dismiss. An EventBus subscription
 * reloads the order whenever an OrderStatusChangeEvent of type 2 is posted.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Fragment
import android.content.Context
import android.graphics.Color
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.Toast

import com.baidu.mapapi.model.LatLng
import com.gelitenight.waveview.library.WaveView
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.company.R
import com.cylerio.company.model.bean.Info
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.company.model.bean.OrderStatusChangeEvent

import kotlinx.android.synthetic.main.activity_construction.*
import kotlinx.android.synthetic.main.dialog_dial.view.*

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity

import unnamed.OrderDetailContract
import unnamed.OrderDetailPresenter
import unnamed.WaveAnimator
import unnamed.callPhone
import unnamed.formatDate

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @desc 施工进度详情
 */
class ConstructionActivity : ActionBarActivity(), OrderDetailContract.View2 {

    companion object {
        /**
         * 启动Activity
         * @param act [Activity]
         * @param orderId 订单ID
         */
        fun start(act: Activity,
                  orderId: String) {
            // The extra key "orderId" must match the key initView reads back, or the activity
            // finishes at once as an invalid order.
            act.startActivity<ConstructionActivity>("orderId" to orderId)
        }
    }

    /**
     * 订单详情结果-数据
     */
    private var orderDetail: OrderDetailV2? = null
    /**
     * 波浪变化
     */
    private var waveHelper: WaveAnimator? = null
    /**
     * 订单ID
     */
    private var orderId: String = ""
    /**
     * 工地详情Presenter
     */
    private val mPresenter: OrderDetailContract.Presenter by lazy {
        // Built on first access, so the presenter exists only once initData or requestCall first
        // touches it.
        OrderDetailPresenter(this, this)
    }

    override fun getInflateId(): Int {
        return R.layout.activity_construction
    }

    override fun initData() {
        loadingLayout.showDataLoading()
        // Uses orderId as set by initView, and it is also the reload path for onEventRefresh; with
        // a blank id initView has already called finish.
        mPresenter.submitOrderReject(orderId)
    }

    override fun initView() {
        // Registration comes before the blank-id early return, so the unregister in onDestroy has
        // a matching registration even when the activity closes at once.
        EventBus.getDefault().register(this)
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray,
                BackClickListener(this, { context ->
                    val target: Any = context
                    // The lambda gets the action bar view's context; when that is the hosting
                    // Activity, back is pressed on it.
                    if (target is Activity) {
                        target.onBackPressed()
                    } else if (target is Fragment) {
                        target.activity?.onBackPressed()
                    }
                }))
        actionBar.setActionBarTitle("工地详情")
        // A missing extra becomes "", so a null and a blank id both take the finish branch and
        // skip the wave and click setup below.
        orderId = intent.getStringExtra("orderId") ?: ""
        if (orderId.isBlank()) {
            Toast.makeText(this, "无效的订单ID", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The animator wraps waveView and runs until onDestroy stops it; on the early-finish path
        // waveHelper stays null and the ?. calls skip it.
        waveHelper = WaveAnimator(waveView)
        waveView.setShapeType(WaveView.ShapeType.SQUARE)
        waveView.isShowWave = true
        waveView.setWaveColor(Color.parseColor("#12ffffff"), Color.parseColor("#12ffffff"))
        waveHelper?.start()
        callTv.setOnClickListener {
            // Both flags are compared as the string "1"; with no order loaded yet both are false,
            // so showCallDialog falls through to the "cannot contact" toast.
            val isFreeCall = orderDetail?.info?.isFreeCall == "1"
            val isNoFreeCall = orderDetail?.info?.isNoFreeCall == "1"
            showCallDialog(orderId, isFreeCall, isNoFreeCall)
        }
        locationTv.setOnClickListener {
            val info = orderDetail?.info
            if (null != info) {
                HouseMapActivity.start(this, info.housingName, LatLng(info.lat, info.lng), info.address)
            } else {
                Toast.makeText(this, "订单信息有误", Toast.LENGTH_SHORT).show()
            }
        }
        //阶段验收记录
        acceptanceRecordTv.setOnClickListener {
            AcceptanceRecordActivity.start(this, orderId)
        }
        //合同信息
        contractInfoTv.setOnClickListener {
            ContractInfoActivity.start(this, orderId)
        }
        //操作记录
        processRecordTv.setOnClickListener {
            val processLog = orderDetail?.processLog
            if (processLog.isNullOrEmpty()) {
                Toast.makeText(this, "暂无操作记录", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The empty check above means processLog is non-null here; the elvis only satisfies
            // the nullable type, and the mutable copy is what ProcessLogActivity receives.
            val logList = processLog?.toMutableList() ?: ArrayList()
            ProcessLogActivity.start(this, logList)
        }
        //项目变更
        addCostBtn.setOnClickListener {
            OrderProjectChangeActivity.start(this, orderId)
        }
        //下一步操作
        nextBtn.setOnClickListener {
            // Until the order loads, info is null and a tap does nothing. Otherwise branches are
            // tried in order: for example schedule 51, reviewStatus 0, couponFlg 1 skips the first
            // two and opens DonateDiscountsActivity.
            val info = orderDetail?.info
            if (null != info) {
                if (info.schedule == 50 && info.reviewStatus == 0) {
                    SupervisorAllotActivity.launcher.start(this, orderId, info.housingName,
                            info.address, LatLng(info.lat, info.lng))
                } else if (info.reviewStatus == 1) {
                    val nodeId = info.nodeId
                    AcceptanceSubmitActivity.start(this, orderId, nodeId)
                } else if (info.couponFlg == 1) {
                    DonateDiscountsActivity.start(this, orderId)
                } else if (info.addCostFlg == 1) {
                    OrderProjectChangeActivity.start(this, orderId)
                } else {
                    Toast.makeText(this, "无效的操作", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onDestroy() {
        waveHelper?.stop()
        waveHelper = null
        EventBus.getDefault().unregister(this)
        // Unregistering first means this instance does not receive its own type-2 event; only
        // other subscribers, such as another open detail screen, reload.
        EventBus.getDefault().post(OrderStatusChangeEvent(2))
        super.onDestroy()
    }

    class BackClickListener(private val actionBar: IActionBar,
                            private val onBack: (Context) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The inner actionBar comes from the IActionBar passed in (here the activity itself),
            // so the callback receives that bar's context.
            onBack(actionBar.actionBar.context)
        }
    }

    /**
     * reachApply comes from isFreeCall and isCyleRio from isNoFreeCall. Only when both are true
     * does the chooser dialog appear. Either one alone calls straight away.
     */
    private fun showCallDialog(orderId: String, reachApply: Boolean, isCyleRio: Boolean) {
        val context = this
        if (reachApply && isCyleRio) {
            // The dialog is shown before its window content is replaced with dialog_dial, so the
            // inflated layout takes the place of the builder's default view.
            val dialog = AlertDialog.Builder(context).create()
            dialog.show()
            val window = dialog.window
            val inflate = View.inflate(context, R.layout.dialog_dial, null)
            window!!.setContentView(inflate)
            // Both choices make the same requestCall and then close the chooser.
            inflate.tv_cylerio.setOnClickListener {
                requestCall(orderId)
                dialog.dismiss()
            }
            inflate.tv_self.setOnClickListener {
                requestCall(orderId)
                dialog.dismiss()
            }
        } else if (reachApply) {
            requestCall(orderId)
        } else if (isCyleRio) {
            requestCall(orderId)
        } else {
            Toast.makeText(context, "不能联系该用户", Toast.LENGTH_SHORT).show()
        }
    }

    private fun requestCall(orderId: String) {
        val fragmentManager = supportFragmentManager
        // Every failure while showing the progress dialog is swallowed, so the action request
        // below is sent whether or not the dialog appears.
        try {
            progressDialog.setMessage("正在加载...")
            val prevDialog = fragmentManager.findFragmentByTag("progress_dialog_tag")
            // Showing a DialogFragment after state is saved would throw, so nothing is shown then.
            if (!fragmentManager.isStateSaved) {
                // A new show happens only when no fragment holds the tag or the old one is
                // detached and idle; if it is still attached, it is shown again only when its
                // dialog is no longer on screen.
                if (prevDialog == null || !(prevDialog.isAdded || prevDialog.isRemoving || prevDialog.isVisible)) {
                    progressDialog.show(fragmentManager, "progress_dialog_tag")
                } else {
                    val dialogFragment = prevDialog as? DialogFragment
                    if (dialogFragment != null) {
                        val dialog = dialogFragment.dialog
                        if (dialog != null && !dialog.isShowing) {
                            progressDialog.show(fragmentManager, "progress_dialog_tag")
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        // The presenter's reply goes to showActionError, which dismisses the progress dialog and
        // dials.
        mPresenter.submitOrderAction(orderId)
    }

    override fun showOrderDetail(order: OrderDetailV2) {
        loadingLayout.showDataLoadSuccess()
        orderDetail = order
        val info = order.info
        // The id from the response replaces the one from the intent, so later clicks and reloads
        // use the server's value.
        orderId = info.orderId
        //顶部进度
        updateTopProgress(info)
        //更新步骤流程
        updateStepProgress(info)
        //更新信息
        updateInfoViews(info)
        //底部
        updateBottomButton(info)
    }

    private fun updateBottomButton(info: Info) {
        // A blank button name hides the whole bottom bar, the add-cost button included.
        if (info.buttonName.isBlank()) {
            bottomLayout.visibility = View.GONE
        } else {
            bottomLayout.visibility = View.VISIBLE
            nextBtn.text = info.buttonName
            // && binds tighter than ||, so this reads addCostFlg 1 and (schedule 50 with review 0,
            // or review 1, or coupon 1): the cases where nextBtn goes elsewhere. With addCostFlg
            // 1, reviewStatus 2 and couponFlg 0, nextBtn already opens the project change screen,
            // so this button stays hidden.
            if (info.addCostFlg == 1
                    && (info.reviewStatus == 0 && info.schedule == 50
                            || info.reviewStatus == 1 || info.couponFlg == 1)) {
                addCostBtn.visibility = View.VISIBLE
                placeholderView.visibility = View.VISIBLE
            } else {
                addCostBtn.visibility = View.GONE
                placeholderView.visibility = View.GONE
            }
        }
    }

    private fun updateInfoViews(info: Info) {
        // The location row hides only when both name and address are empty; one of them alone
        // still shows it.
        if (info.housingName.isEmpty() && info.address.isEmpty()) {
            locationLayout.visibility = View.GONE
        } else {
            locationLayout.visibility = View.VISIBLE
            communityTv.text = info.housingName
            addressTv.text = info.address
        }
        nameTv.text = info.name
        mobileTv.text = info.mobile
        orderNoTv.text = info.orderNo
        startWorkTv.text = info.contractWorkTime.formatDate("yyyy-MM-dd")
        endWorkTv.text = info.contractWordEndTime.formatDate("yyyy-MM-dd")
    }

    //按进度节点标记已完成和当前的步骤
    private fun updateStepProgress(info: Info) {
        // Schedule 50 to 54 map to steps one to five. Earlier steps get the finished icon with
        // their number text cleared, and the current step and the lines before it are selected.
        // For 52: steps one and two finished, step three selected, line and line2 lit. Any other
        // value hides the tracker.
        when (info.schedule) {
            50 -> {
                stepOne.isSelected = true
                stepOneContent.isSelected = true
            }
            51 -> {
                stepOne.backgroundResource = R.mipmap.ic_process_finish
                stepOne.text = ""
                stepOneContent.isSelected = true
                stepTwo.isSelected = true
                stepTwoContent.isSelected = true
                line.isSelected = true
            }
            52 -> {
                stepOne.backgroundResource = R.mipmap.ic_process_finish
                stepOne.text = ""
                stepOneContent.isSelected = true
                stepTwo.backgroundResource = R.mipmap.ic_process_finish
                stepTwo.text = ""
                stepTwoContent.isSelected = true
                stepThird.isSelected = true
                stepThirdContent.isSelected = true
                line.isSelected = true
                line2.isSelected = true
            }
            53 -> {
                stepOne.backgroundResource = R.mipmap.ic_process_finish
                stepOne.text = ""
                stepOneContent.isSelected = true
                stepTwo.backgroundResource = R.mipmap.ic_process_finish
                stepTwo.text = ""
                stepTwoContent.isSelected = true
                stepThird.backgroundResource = R.mipmap.ic_process_finish
                stepThird.text = ""
                stepThirdContent.isSelected = true
                stepFour.isSelected = true
                stepFourContent.isSelected = true
                line.isSelected = true
                line2.isSelected = true
                line3.isSelected = true
            }
            54 -> {
                stepOne.backgroundResource = R.mipmap.ic_process_finish
                stepOne.text = ""
                stepOneContent.isSelected = true
                stepTwo.backgroundResource = R.mipmap.ic_process_finish
                stepTwo.text = ""
                stepTwoContent.isSelected = true
                stepThird.backgroundResource = R.mipmap.ic_process_finish
                stepThird.text = ""
                stepThirdContent.isSelected = true
                stepFour.backgroundResource = R.mipmap.ic_process_finish
                stepFour.text = ""
                stepFourContent.isSelected = true
                stepFive.isSelected = true
                stepFiveContent.isSelected = true
                line.isSelected = true
                line2.isSelected = true
                line3.isSelected = true
                line4.isSelected = true
            }
            else -> {
                processView.visibility = View.GONE
            }
        }
    }

    private fun updateTopProgress(info: Info) {
        topLayout.visibility = View.VISIBLE
        // The raw schedule (for example 52) is passed as the drawable level, so the image's level
        // list picks the picture by that number.
        topImg.setImageLevel(info.schedule)
        topTv.text = info.scheduleStatus
        if (info.processContent.isEmpty()) {
            // INVISIBLE rather than GONE keeps the text's space, so the banner keeps its height
            // when the description is empty.
            topDescTv.visibility = View.INVISIBLE
        } else {
            topDescTv.visibility = View.VISIBLE
            topDescTv.text = info.processContent
        }
    }

    override fun showActionError(mobile: String) {
        try {
            val dialog = progressDialog.dialog
            if (null != dialog && dialog.isShowing) {
                // After onSaveInstanceState a plain dismiss would throw, so the state-loss variant
                // is used then.
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        // A non-blank number is passed to callPhone; a blank one gets a long toast asking the user
        // to wait for an incoming call instead.
        if (mobile.isNotBlank()) {
            mobile.callPhone()
        } else {
            Toast.makeText(this, "请注意接听惠装来电...", Toast.LENGTH_LONG).show()
        }
    }

    override fun showRejectError(msg: String) {
        try {
            val dialog = progressDialog.dialog
            if (null != dialog && dialog.isShowing) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        // The progress dialog is closed before the presenter's message is shown.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(msg: String) {
        // The load failure replaces the loading state with the presenter's message.
        loadingLayout.showDataLoadFailed(msg)
    }

    /**
     * [OrderStatusChangeEvent]事件刷新监听
     * @param event [OrderStatusChangeEvent]
     */
    @Subscribe
    fun onEventRefresh(event: OrderStatusChangeEvent) {
        // Only type 2 reloads; onDestroy posts this type, so closing one detail screen refreshes
        // any other that is still registered.
        if (event.type == 2) {
            initData()
        }
    }

}
