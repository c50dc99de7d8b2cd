/*
 * Shows one home-decoration order for a shop user, lets the user act on it according to its stage,
 * and reloads after each action. Loading starts in initData through presenter.showCancelError; the
 * resulting OrderDetailV2 arrives in showOrderDetail, which stores it in orderDetail and schedule
 * and fans it out to the show* helpers that toggle and fill each section. Click handlers read the
 * stored orderDetail and schedule, report through ReportClient, and call the presenter or open the
 * shared OrderBottomDialog. Presenter outcomes come back through the
 * OrderAppealContract.ShopOrderView overrides, most of which hide the progress dialog and call
 * refreshOrder to fetch the order again. EventBus subscriptions, registered in initView and
 * unregistered in onDestroy, can switch orders, reload or close the screen.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.gelitenight.waveview.library.WaveView
import com.cylerio.base.utils.formatF2Y
import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.base.utils.io.DataManager
import com.cylerio.base.utils.io.put
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.baselib.fragment.safeShow
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.AdsCloseEvent
import com.cylerio.company.model.bean.CancelOrderRefreshEvent
import com.cylerio.company.model.bean.EventRefreshOrder
import com.cylerio.company.model.bean.FinishOrderDetail
import com.cylerio.company.model.bean.Info
import com.cylerio.company.model.bean.Log
import com.cylerio.company.model.bean.OrderAppealCheck
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.company.model.bean.OrderStatusChangeEvent
import com.cylerio.company.widget.OrderBottomDialog
import com.cylerio.company.widget.RecordingDialog
import com.cylerio.networklib.push.ReportClient

import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_order_detail_v2.*
import kotlinx.android.synthetic.main.item_order_log.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActivityLauncher
import org.jetbrains.anko.bundleOf
import unnamed.CallUserTipDialog
import unnamed.formatTime
import unnamed.DensityUtil
import unnamed.ShopConfig
import unnamed.parseDoubleOrZero
import unnamed.OrderAppealContract
import unnamed.ShareHelper
import unnamed.ShopOrderPresenter
import unnamed.SpannableUtils
import unnamed.ViewUtil
import unnamed.WaveAnimator
import unnamed.call
import unnamed.StringUtils
import unnamed.CallUtil
import com.cylerio.baselib.activity.interfaces.dismissProgress
import com.cylerio.baselib.activity.interfaces.showProgress

/**
 * Activity acting as both the screen and the presenter's view, so all state lives in the fields
 * below and every refresh overwrites the displayed sections in place.
 */
class OrderDetailActivityV2 : ActionBarActivity(), OrderAppealContract.ShopOrderView {

    /**
     * Recreated on every showOrderDetail with a non-zero schedule; the old one is stopped first so
     * at most one animator drives waveView.
     */
    private var waveAnimator: WaveAnimator? = null
    /**
     * Last loaded order; null until the first showOrderDetail, so every click handler reads it
     * with safe calls and falls back when nothing has loaded yet.
     */
    internal var orderDetail: OrderDetailV2? = null
    /**
     * True when the screen was opened with "isGrab", which makes the first wait-for-call display
     * show a congratulation dialog before the call tip.
     */
    private var grabbed = false
    /**
     * Guards the grab and call-tip dialogs so they appear once per activity instance, even though
     * showOrderDetail runs again on every refresh.
     */
    private var grabDialogShown = false
    /**
     * Empty until initData reads the intent extra; later overwritten by the id returned in
     * showOrderDetail or by the FinishOrderDetail event.
     */
    internal var orderId: String = ""
    /**
     * Copied from info.schedule on each load; nextBtn branches on it, so a tap before the first
     * load acts as schedule 0.
     */
    internal var schedule: Int = 0
    private var countDownTimer: CountDownTimer? = null
    /**
     * Feeds the operation log list; its view holders need the activity because they open
     * RecordingDialog through supportFragmentManager.
     */
    private val logAdapter = OrderLogAdapter()
    /**
     * Single dialog instance reused by every nextBtn stage; its confirm text and follow buttons
     * are reconfigured before each show, and isAdded blocks a second show while it is up.
     */
    internal var bottomDialog = OrderBottomDialog()
    /**
     * Receives this activity as its view, so results come back through the override methods
     * further down.
     */
    internal val presenter = ShopOrderPresenter(this, this)
    /**
     * Extra parameters sent with ReportClient events; kept in step with orderId wherever orderId
     * changes.
     */
    internal var orderParams: HashMap<String, String> = HashMap()

    companion object {

        // Passes the order id under "mOrderId" and the grab flag under "isGrab", the two keys read
        // back in initData and initView.
        fun start(activity: Activity, orderId: String, isGrab: Boolean = false) = ActivityLauncher.startActivity(activity, OrderDetailActivityV2::class.java,
                "mOrderId" to orderId,
                "isGrab" to isGrab)

    }

    /**
     * Truncates a date to the start of its hour and returns whole seconds: 14:37:52.123 becomes
     * 14:00:00.000, and the millisecond value divided by 1000 drops no remainder.
     */
    internal fun toEpochSeconds(date: Date): Long =
            Calendar.getInstance().also {
                it.time = date
                // Only minute, second and millisecond are cleared, so the hour and date keep their
                // values in the device's default time zone.
                it[Calendar.MINUTE] = 0
                it[Calendar.SECOND] = 0
                it[Calendar.MILLISECOND] = 0
            }.timeInMillis / 1000

    /**
     * Starts or restarts loading of the current order; also called by the EventBus handlers to
     * reload.
     */
    override fun initData() {
        // The intent is read only while orderId is blank, so a reload after an event keeps the id
        // that event set; if that id is empty, the intent's id is used again.
        if (orderId.isBlank()) {
            orderId = intent.getStringExtra("mOrderId") ?: ""
            orderParams["orderId"] = orderId
        }

        // The loading layout stays up until showOrderDetail marks success or showPhoneError marks
        // failure.
        mDataLoadingLayout.showDataLoading()

        presenter.showCancelError(orderId)
    }

    override fun getInflateId() = R.layout.activity_order_detail_v2

    /**
     * Wires every static listener once; the views they touch are filled later by showOrderDetail,
     * so each handler must cope with orderDetail still being null.
     */
    override fun initView() {

        // Registered here and unregistered in onDestroy; the @Subscribe methods below depend on
        // this pairing.
        EventBus.getDefault().register(this)

        img_btn_left.setOnClickListener {
            finish()
        }
        // appealDisplayType 1 asks the presenter for an appeal check behind a progress dialog that
        // a later view callback hides; type 2 opens the appeal detail screen directly; any other
        // value does nothing, matching showOrderInfo hiding the button.
        tv_right.setOnClickListener {

            if (orderDetail?.info?.appealDisplayType == 1) {
                showProgressDialog("获取订单信息...")
                presenter.showEvidenceError(orderId)
            } else if (orderDetail?.info?.appealDisplayType == 2) {
                OrderAppealDetailActivity.start(this, orderId, true)
            }

        }

        // Read here rather than in initData because it only affects the dialogs shown on the first
        // wait-for-call display.
        grabbed = intent.getBooleanExtra("isGrab", false)

        logRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@OrderDetailActivityV2)
            adapter = logAdapter
            isNestedScrollingEnabled = false
        }

        // The action depends on the schedule from the last load: -1 opens the sign record screen,
        // 0 offers call options and reports the chosen way, 1, 2, 3 and 11 open the bottom dialog
        // with stage-specific text, and 4 and 6 dial the owner directly. Any other value leaves
        // the tap with no effect.
        nextBtn.setOnClickListener {

            when (schedule) {
                -1 -> {
                    ReportClient.saveCVPush(TAG, "STEP_CANCEL", orderParams)
                    OrderSignRecordActivity.launch(this@OrderDetailActivityV2, orderId, orderDetail?.info?.nearbySearch)
                }
                0 -> {
                    ReportClient.saveCVPush(TAG, "STEP_CALL", orderParams)
                    showCallOptions(orderId, orderDetail?.info?.isFreeCall == "1", orderDetail?.info?.isNoFreeCall == "1", true)
                }
                1 -> {
                    // Returning when the dialog is already added stops a fast double tap from
                    // showing the same fragment twice.
                    if (bottomDialog.isAdded) return@setOnClickListener

                    ReportClient.saveCVPush(TAG, "STEP_REPORT_MEET_TIME", orderParams)
                    bottomDialog.setConfirmText("反馈量房时间")
                    bottomDialog.safeShow(supportFragmentManager, "bottomLayout")
                }
                2 -> {
                    if (bottomDialog.isAdded) return@setOnClickListener

                    ReportClient.saveCVPush(TAG, "STEP_REPORT_MEET_RESULT", orderParams)
                    bottomDialog.setConfirmText("已量房")
                    refreshFollowButtons()
                    bottomDialog.safeShow(supportFragmentManager, "bottomLayout")
                    // When the bottom tip was visible, storing 2 under the "userId&orderId" key
                    // makes showBottomTips keep the tip hidden for this stage on later loads.
                    if (bootomTipsLayout.visibility == View.VISIBLE) {
                        DataManager.getSp().put("${App.instance.user?.shop_user_id ?: 0}&$orderId", 2)
                        bootomTipsLayout.visibility = View.GONE
                    }
                }
                3 -> {
                    if (bottomDialog.isAdded) return@setOnClickListener

                    ReportClient.saveCVPush(TAG, "STEP_SUCESS", orderParams)
                    bottomDialog.setConfirmText("签约备案")
                    refreshFollowButtons()
                    bottomDialog.safeShow(supportFragmentManager, "bottomLayout")
                    if (bootomTipsLayout.visibility == View.VISIBLE) {
                        DataManager.getSp().put("${App.instance.user?.shop_user_id ?: 0}&$orderId", 3)
                        bootomTipsLayout.visibility = View.GONE
                    }
                }
                // Stages 4 and 6 skip the presenter and dial the stored owner mobile directly;
                // nothing happens if the order or its mobile is missing.
                4 -> {
                    ReportClient.saveCVPush(TAG, "STEP_STARTWORK_COMMENT", orderParams)
                    orderDetail?.info?.mobile?.let { mobile ->
                        mobile.call()
                    }
                }
                6 -> {
                    ReportClient.saveCVPush(TAG, "STEP_ENDWORK_COMMENT", orderParams)
                    orderDetail?.info?.mobile?.let { mobile ->
                        mobile.call()
                    }
                }
                11 -> {
                    if (bottomDialog.isAdded) return@setOnClickListener

                    ReportClient.saveCVPush(TAG, "STEP_WAIT_QUOTE", orderParams)
                    bottomDialog.setConfirmText("已报价")
                    refreshFollowButtons()
                    bottomDialog.safeShow(supportFragmentManager, "bottomLayout")
                    if (bootomTipsLayout.visibility == View.VISIBLE) {
                        DataManager.getSp().put("${App.instance.user?.shop_user_id ?: 0}&$orderId", 11)
                        bootomTipsLayout.visibility = View.GONE
                    }
                }
            }
        }
        // Same call options as stage 0, but fromButton is false so no operateOrder report is sent.
        call.setOnClickListener {
            //call user
            ReportClient.saveCVPush(TAG, "callUserPhone", orderParams)
            showCallOptions(orderId, orderDetail?.info?.isFreeCall == "1", orderDetail?.info?.isNoFreeCall == "1", false)
        }

        // The confirm listener receives the activity, so it can reach orderId, schedule and the
        // presenter through the internal members above.
        bottomDialog.setClickConfirmListener(InitViewMenuAction(this))

        copyOrderNoBtn.setOnClickListener {
            orderDetail?.let {
                // Uses the content ClipboardManager on API 11 and above and the older text
                // clipboard below it; the toast appears on either path, but nothing is copied
                // while orderDetail is null.
                if (Build.VERSION.SDK_INT >= 11) {
                    val cm = getSystemService(Activity.CLIPBOARD_SERVICE) as ClipboardManager
                    val mClipData = ClipData.newPlainText("orderNo", it.info.orderNo)
                    // 将ClipData内容放到系统剪贴板里。
                    cm.primaryClip = mClipData
                } else {
                    val cm = getSystemService(Activity.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    cm.text = it.info.orderNo
                }
                Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
            }
        }

        remarkBtn.setOnClickListener {
            OrderRemarkActivity.start(this, orderId, orderDetail?.info?.schedule ?: -1, orderDetail?.info?.nearbySearch)
        }

        shareTv.setOnClickListener {
            ReportClient.saveCVPush(TAG, "shareTv")
            ShareHelper.share(this@OrderDetailActivityV2, shopId = App.instance.user?.shop_id.toString())
        }

        // Tapping the area above the follow-up panel only dismisses the keyboard.
        v_top.setOnClickListener {
            hideSoftInput(et_follow_text)
        }

        tv_follow_close.setOnClickListener {
            hideSoftInput(et_follow_text)
            ctl_follow_layout.visibility = View.GONE
        }

        // Blank input is refused with a toast before any request; otherwise the text is sent as
        // follow-up type "4" with a zero time. onEvidenceUploaded clears the field and hides the
        // panel when it is visible.
        tv_follow_submit.setOnClickListener {
            val contentText = et_follow_text.text.toString()
            if (contentText.isBlank()) {
                Toast.makeText(this, "请填写具体情况", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            showProgressDialog("正在加载...")
            presenter.addFollowTime(orderId, "4", 0L, contentText)
        }

    }

    private fun showProgressDialog(msg: String) = showProgress(supportFragmentManager, msg)

    private fun hideProgressDialog() = dismissProgress()

    /**
     * Picks the first track operation of type "1", "2" or "3" for the follow button and the first
     * of type "4" for the customer button; a button with no match is hidden, so a missing list
     * hides both.
     */
    private fun refreshFollowButtons() {
        val taskOperate = orderDetail?.info?.track_operation?.firstOrNull { it.type == "1" || it.type == "2" || it.type == "3" }
        if (taskOperate != null) {
            bottomDialog.setFollowButton(View.VISIBLE, taskOperate)
        } else {
            bottomDialog.setFollowButton(View.GONE)
        }

        val customerOperate = orderDetail?.info?.track_operation?.firstOrNull { it.type == "4" }
        if (customerOperate != null) {
            bottomDialog.setCustomerButton(View.VISIBLE, customerOperate)
        } else {
            bottomDialog.setCustomerButton(View.GONE)
        }
    }

    /**
     * Both callers pass orderId as phone. With both flags set, a dialog offers two choices,
     * reported as 1 and 0; with one flag, that way is used at once; with neither, only a toast is
     * shown.
     */
    internal fun showCallOptions(phone: String, free: Boolean, paid: Boolean, fromButton: Boolean) {
        if (free && paid) {
            var dialog = AlertDialog.Builder(this).create()
            dialog.show()
            var window = dialog.window
            var view = View.inflate(this, R.layout.dialog_dial, null)
            window!!.setContentView(view)

            // The presenter report happens only when the options came from nextBtn, and the dialog
            // is dismissed after either choice.
            view.findViewById<TextView>(R.id.tv_cylerio).setOnClickListener {
                dialWithProgress(phone)
                if (fromButton) {
                    presenter.operateOrder(orderId, 1)
                }
                dialog.dismiss()
            }
            view.findViewById<TextView>(R.id.tv_self).setOnClickListener {
                dialWithProgress(phone)
                if (fromButton) {
                    presenter.operateOrder(orderId, 0)
                }
                dialog.dismiss()
            }
        } else if (free) {
            dialWithProgress(phone)
            if (fromButton) {
                presenter.operateOrder(orderId, 1)
            }
        } else if (paid) {
            dialWithProgress(phone)
            if (fromButton) {
                presenter.operateOrder(orderId, 0)
            }
        } else {
            Toast.makeText(this, "不能联系该用户", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows a progress dialog, then asks the presenter through showComplaintError; showAppealError
     * hides the dialog and dials.
     */
    private fun dialWithProgress(phone: String) {
        showProgressDialog("正在加载...")
        presenter.showComplaintError(phone)
    }

    /**
     * Dials the returned number when it is non-blank; a blank value shows a long toast instead, so
     * an empty response never starts a call.
     */
    override fun showAppealError(mobile: String) {
        hideProgressDialog()
        if (!mobile.isBlank())
            mobile.call()
        else
            Toast.makeText(this, "请注意接听惠装来电...", Toast.LENGTH_LONG).show()
    }

    override fun onAppealSucceeded() {
        refreshOrder()
    }

    /**
     * Hides the progress dialog started by tv_right, then branches on systemCheckStatus: "1" opens
     * the appeal form with the returned list, "2" explains the refusal and offers the rules, and
     * any other value goes straight to the appeal detail.
     */
    override fun showAppealCheck(detail: OrderAppealCheck) {
        hideProgressDialog()
        when (detail.systemCheckStatus) {
            "1" -> {
                OrderAppealActivity.start(this, orderId, detail.list)
            }
            "2" -> {
                // Two listener objects receive the dialog so each button can close it; the
                // positive listener also gets the activity and the check result.
                CommonAlertDialog(this).apply {
                    setTitle("提示")
                    setMessage(detail.systemCheckMsg)
                    setNegativeButton("我已了解", CloseDialogClickListener(this))
                    setPositiveButton("查看申诉规则", AppealRuleClickListener(this, this@OrderDetailActivityV2, detail))
                }.show()
            }
            else -> {
                //直接进入申诉详情页
                OrderAppealDetailActivity.start(this, orderId, true)
            }
        }
    }

    /**
     * The whole remark section is hidden when the button name is blank, so no remark content or
     * time is shown without a button.
     */
    private fun showTrackRemark(info: Info) {
        val trackRemark = info.trackRemark
        if (trackRemark.buttonName.isBlank()) {
            remarkLayout.visibility = View.GONE
        } else {
            remarkLayout.visibility = View.VISIBLE
            remarkBtn.text = trackRemark.buttonName
            // Remark content is colored #333333 and its time is shown as month-day hour:minute.
            remarkContentTv.text = trackRemark.remarkContent.let { CallUtil.colorize(it, "#333333") }
            remarkTimeTv.text = formatTime(trackRemark.remarkTime, "MM-dd HH:mm")
        }
    }

    private fun showHouseRemark(info: Info) {
        if (!info.houseRemark.isBlank()) {
            userDemandLayout.visibility = View.VISIBLE
            noteTv.text = info.houseRemark
        } else {
            userDemandLayout.visibility = View.GONE
        }
    }

    /**
     * Shows a stage reminder for schedules 2, 11 and 3 until the user taps nextBtn at that stage,
     * which stores the stage under "shopUserId&orderId", 0 standing in for a missing user.
     */
    private fun showBottomTips(info: Info) {
        val sp = DataManager.getSp()
        val key = "${App.instance.user?.shop_user_id ?: 0}&${info.orderId}"
        // -99 marks that nothing is stored for this order yet.
        var orderSchedule = sp.getInt(key, -99)
        // Hidden first so that every branch without a match leaves the tip hidden.
        bootomTipsLayout.visibility = View.GONE
        // Example: schedule 2 with stored 2 hides the tip; the order moves to 3, stored 2 differs
        // from 3, so the signing tip appears.
        if (info.schedule == 2 && orderSchedule != 2) {
            bootomTipsLayout.visibility = View.VISIBLE
            bottom_tips.text = "订单量房后及时反馈“已量房”，惠装专属客服将协助签约"
        } else if (info.schedule == 11 && orderSchedule != 11) {
            bootomTipsLayout.visibility = View.VISIBLE
            bottom_tips.text = "订单报价后及时反馈“已报价”，惠装专属客服将协助签约"
        } else if (info.schedule == 3 && orderSchedule != 3) {
            bootomTipsLayout.visibility = View.VISIBLE
            bottom_tips.text = "订单签约后及时上传“签约备案”，否则将受到停止派单处罚"
        } else {
            // At any other stage, a stored value that no longer matches is removed: stored 3 with
            // schedule 4 deletes the key, so a later return to a tip stage shows its tip again.
            if (orderSchedule != -99 && info.schedule != orderSchedule) {
                val editor = sp.edit()
                editor.remove(key)
                editor.apply()
            }
        }
    }

    /**
     * Rebuilds the dispatch record list from scratch on each load; an empty list hides the
     * section, including the encouragement tips.
     */
    @SuppressLint("SetTextI18n")
    private fun showAcceptRecords(info: Info, activity: OrderDetailActivityV2) {
        val allotData = info.allotData
        val allotList = allotData.list
        if (allotList.isEmpty()) {
            acceptRecordLayout.visibility = View.GONE
        } else {
            acceptRecordLayout.visibility = View.VISIBLE
            // Cleared before inflating because showOrderDetail runs on every refresh and would
            // otherwise append duplicates.
            allotTableLayout.removeAllViews()
            allotList.forEachIndexed { index, item ->
                val v = LayoutInflater.from(this).inflate(R.layout.layout_accept_record_content, null)
                v.findViewById<TextView>(R.id.companyName).text = item.shopName
                // The signed-amount line is shown only for a positive contractAmount, formatted
                // with formatF2YClearZero.
                if (item.contractAmount > 0) {
                    v.findViewById<TextView>(R.id.signPriceTv).visibility = View.VISIBLE
                    v.findViewById<TextView>(R.id.signPriceTv).text = "已签约：${item.contractAmount.formatF2YClearZero()}元"
                } else {
                    v.findViewById<TextView>(R.id.signPriceTv).visibility = View.GONE
                }
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Only rows after the first get a 12dp top margin, so the list starts flush with
                // its container.
                if (index != 0) {
                    params.topMargin = DensityUtil.dip2px(this, 12)
                }
                allotTableLayout.addView(v, params)
            }
            if (allotData.encourageTips.isBlank()) {
                encourageTipsLayout.visibility = View.GONE
            } else {
                encourageTipsLayout.visibility = View.VISIBLE
                encourageTipsTv.text = allotData.encourageTips.let { CallUtil.colorize(it, "#ff4444") }
            }
        }
    }

    /**
     * Fills the header and basic order fields; the appeal button text and its red dot follow
     * appealDisplayType, matching the tv_right click handler.
     */
    private fun showOrderInfo(info: Info) {
        if (info.appealDisplayType == 1) {
            tv_right.visibility = View.VISIBLE
            tv_right.text = "我要申诉"
            v_red_dot.visibility = if (info.haveNew == 1) View.VISIBLE else View.GONE
        } else if (info.appealDisplayType == 2) {
            tv_right.visibility = View.VISIBLE
            tv_right.text = "申诉详情"
            v_red_dot.visibility = if (info.haveNew == 1) View.VISIBLE else View.GONE
        } else {
            tv_right.visibility = View.GONE
            v_red_dot.visibility = View.GONE
        }

        // The free-dispatch label is shown only when isFreeAllot is 1.
        orderGive.visibility = if (info.isFreeAllot == 1) View.VISIBLE else View.GONE
        addressTv.text = info.areaName + " " + info.housingName
        nameTv.text = "业主姓名：${info.name}"
        phoneTv.text = "联系电话：${info.mobile}"
        houseTypeTv.text = "房型：${info.structureName}${info.roomName}${info.hallName}"
        // A blank area or one that parses to zero shows "--"; "89.5" becomes "89.5㎡".
        houseAreaTv.text = "面积：${if (!info.area.isBlank() && info.area.parseDoubleOrZero() != 0.0) "${info.area}㎡" else "--"}"
        deliveryTv.text = "是否交房：${if (info.type == 2) "已交房" else "未交房"}"
        useTv.text = "装修用途：${info.decoratePurpose}"
        // When decoratePurpose is null or empty, the whole line, label included, is cleared rather
        // than shown with an empty value.
        if (info.decoratePurpose.isNullOrEmpty()) {
            useTv.text = ""
        }
        dateTv.text = formatTime(info.orderAddTime)
        orderNoTv.text = info.orderNo
        // A measuring time of 0 hides both the title and the value.
        if (info.measuringTime != 0L){
            measure_title.visibility = View.VISIBLE
            measureTv.visibility = View.VISIBLE
            measureTv.text = formatTime(info.measuringTime)
        }else{
            measureTv.visibility = View.GONE
            measure_title.visibility = View.GONE
        }
    }

    /**
     * Builds the highlight rows from info.tag; a zero item count hides the section, and more than
     * one item lets the content height wrap.
     */
    private fun showTargetInfo(info: Info, activity: OrderDetailActivityV2) {
        if (info.tag.getItemCount() == 0) {
            targetInfoLayout.visibility = View.GONE
        } else {
            targetInfoLayout.visibility = View.VISIBLE
            targetInfoContentLayout.removeAllViews()
            if (info.tag.getItemCount() > 1) {
                targetInfoContentLayout.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            }
            val tag = info.tag
            // A deposit row is added when pay9point9 is 1, showing the fixed deposit figure and
            // the coupon amount in the highlight color.
            if (tag.pay9point9 == 1) {
                val pay9point9Layout = LayoutInflater.from(this).inflate(R.layout.item_target_info, null)
                pay9point9Layout.findViewById<TextView>(R.id.itemTagName).text = "订金"
                pay9point9Layout.findViewById<TextView>(R.id.itemTagInfo).text = SpannableStringBuilder().apply {
                    append("业主已支付")
                    SpannableUtils.appendWithSpan(this, "9.9", ForegroundColorSpan(resources.getColor(R.color.color_ff4444)))
                    append("元订金，并获得了")
                    SpannableUtils.appendWithSpan(this, tag.receiveCouponAmount.formatF2YClearZero(), ForegroundColorSpan(resources.getColor(R.color.color_ff4444)))
                    append("元优惠劵")
                }
                activity.targetInfoContentLayout.addView(pay9point9Layout)
            }
            // A new-user coupon row is added for any non-zero amount.
            if (tag.newUserCouponAmount != 0L) {
                val newToMoneyLayout = LayoutInflater.from(this).inflate(R.layout.item_target_info, null)
                newToMoneyLayout.findViewById<TextView>(R.id.itemTagName).text = "优惠"
                newToMoneyLayout.findViewById<TextView>(R.id.itemTagInfo).text = SpannableStringBuilder().apply {
                    append("业主已获得新人红包")
                    SpannableUtils.appendWithSpan(this, tag.newUserCouponAmount.formatF2YClearZero(), ForegroundColorSpan(resources.getColor(R.color.color_ff4444)))
                    append("元，订单成交时可抵用")
                }
                activity.targetInfoContentLayout.addView(newToMoneyLayout)
            }
            // A single row is centered; this check runs before the "优质" row is added, so that row
            // is never counted here.
            if (activity.targetInfoContentLayout.childCount == 1) {
                val child = activity.targetInfoContentLayout.getChildAt(0)
                val params = child.layoutParams as LinearLayout.LayoutParams
                params.gravity = Gravity.CENTER
            }

            //根据有无内容设置图标
            if (activity.targetInfoContentLayout.childCount > 0)
                ViewUtil.setImageRes(targetInfoTagImg, R.mipmap.ic_intention_tag)
            else
                ViewUtil.setImageRes(targetInfoTagImg, R.mipmap.ic_high_quality_tag)

            // Added after the icon choice, so an order whose only highlight is this one keeps the
            // high-quality icon and the deposit or coupon rows decide the intention icon.
            if (tag.userOrderedShop == 1) {
                val youzhiTagLayout = LayoutInflater.from(this).inflate(R.layout.item_target_info, null)
                youzhiTagLayout.findViewById<TextView>(R.id.itemTagName).text = "优质"
                youzhiTagLayout.findViewById<TextView>(R.id.itemTagInfo).text = "业主主动预约贵公司，成交率更高"
                activity.targetInfoContentLayout.addView(youzhiTagLayout)
            }
        }
    }

    /**
     * The hint section needs both a non-blank title and at least one content line, and it is also
     * hidden at schedule 0.
     */
    private fun showScheduleHint(info: Info) {
        if (info.scheduleTitle.isBlank() || info.scheduleContent.isEmpty()) {
            hintLayout.visibility = View.GONE
        } else {

            // The script section is hidden whenever hint data exists, whatever the schedule.
            huashuLayout.visibility = View.GONE

            if (info.schedule != 0) {
                hintLayout.visibility = View.VISIBLE
                hintTitle.text = info.scheduleTitle
                hintContentLayout.removeAllViews()
                // Each content line becomes a row with a warning icon on the left and text to its
                // right, spaced 15dp apart after the first.
                info.scheduleContent.forEachIndexed { index, content ->
                    val v = RelativeLayout(this).apply {
                        val imageView = ImageView(this@OrderDetailActivityV2).apply {
                            setImageResource(R.mipmap.ic_warm_prompt)
                            id = R.id.img_flag1
                        }
                        // Braces in the text mark red words: "call {today}" becomes "call <font
                        // color=\"#eb2f2f\">today</font>" before Html.fromHtml renders it.
                        val hintContent = TextView(this@OrderDetailActivityV2).apply {
                            ViewUtil.setTextColorInt(this, Color.parseColor("#584f60"))
                            textSize = 12f
                            // 花括号内的文字标红显示
                            text = Html.fromHtml(content.replace("{", "<font color=\"#eb2f2f\">").replace("}", "</font>"))
                        }
                        val imageViewPrams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        imageViewPrams.addRule(RelativeLayout.ALIGN_PARENT_START)//靠起始边显示
                        imageViewPrams.addRule(RelativeLayout.ALIGN_PARENT_TOP)//靠上显示
                        addView(imageView, imageViewPrams)
                        val textViewPrams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        // The text is positioned relative to the icon's id; every row reuses
                        // R.id.img_flag1, which works because each lookup stays inside its own
                        // RelativeLayout.
                        textViewPrams.addRule(RelativeLayout.RIGHT_OF, R.id.img_flag1)//居于img_flag1的右侧
                        textViewPrams.marginStart = DensityUtil.dip2px(context, 8)
                        textViewPrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)//靠右显示
                        addView(hintContent, textViewPrams)
                    }
                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    if (index != 0) {
                        params.topMargin = DensityUtil.dip2px(this@OrderDetailActivityV2, 15)
                    }
                    hintContentLayout.addView(v, params)
                }
            } else {
                hintLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Draws progress for the normal flow, where selected state highlights the current step and the
     * finish image marks completed ones: 0 highlights step one, 2 finishes one and highlights two,
     * 11 finishes two steps and highlights three, and 3 finishes three steps and highlights four.
     */
    private fun showProcessSteps(schedule: Int) {
        // Any other schedule, including 1 and 4 to 7, hides the whole process view.
        when (schedule) {
            0 -> {
                stepOne.isSelected = true
                stepOneContent.isSelected = true
            }
            2 -> {
                ViewUtil.setBackgroundRes(stepOne, R.mipmap.ic_process_finish)
                stepOne.text = ""
                stepOneContent.isSelected = true
                stepTwo.isSelected = true
                stepTwoContent.isSelected = true
                line.isSelected = true
            }
            3 -> {
                ViewUtil.setBackgroundRes(stepOne, R.mipmap.ic_process_finish)
                stepOne.text = ""
                stepOneContent.isSelected = true
                ViewUtil.setBackgroundRes(stepTwo, R.mipmap.ic_process_finish)
                stepTwo.text = ""
                stepTwoContent.isSelected = true
                ViewUtil.setBackgroundRes(stepThird, R.mipmap.ic_process_finish)
                stepThird.text = ""
                stepThirdContent.isSelected = true
                stepFour.isSelected = true
                stepFourContent.isSelected = true
                line.isSelected = true
                line2.isSelected = true
                line3.isSelected = true
            }
            11 -> {
                ViewUtil.setBackgroundRes(stepOne, R.mipmap.ic_process_finish)
                stepOne.text = ""
                stepOneContent.isSelected = true
                ViewUtil.setBackgroundRes(stepTwo, R.mipmap.ic_process_finish)
                stepTwo.text = ""
                stepTwoContent.isSelected = true
                stepThird.isSelected = true
                stepThirdContent.isSelected = true
                line.isSelected = true
                line2.isSelected = true
            }
            else -> processView.visibility = View.GONE
        }
    }

    /**
     * For cancelled orders, marks with the cancel image the steps reached before cancelling: 2
     * marks one step, 11 marks two, 3 marks three; other values hide the process view.
     */
    private fun showCancelSteps(cancelBeforeSchedule: Int) {
        when (cancelBeforeSchedule) {
            2 -> {
                ViewUtil.setBackgroundRes(stepOne, R.mipmap.ic_cancel_process_finish)
                stepOne.text = ""
            }
            3 -> {
                ViewUtil.setBackgroundRes(stepOne, R.mipmap.ic_cancel_process_finish)
                stepOne.text = ""
                ViewUtil.setBackgroundRes(stepTwo, R.mipmap.ic_cancel_process_finish)
                stepTwo.text = ""
                ViewUtil.setBackgroundRes(stepThird, R.mipmap.ic_cancel_process_finish)
                stepThird.text = ""
            }
            11 -> {
                ViewUtil.setBackgroundRes(stepOne, R.mipmap.ic_cancel_process_finish)
                stepOne.text = ""
                ViewUtil.setBackgroundRes(stepTwo, R.mipmap.ic_cancel_process_finish)
                stepTwo.text = ""
            }
            else -> processView.visibility = View.GONE
        }
    }

    /**
     * Central render path, run on every load: it stores the order, updates orderId and
     * orderParams, then fills sections in a fixed order. Later steps override earlier ones, for
     * example the cancel branch hiding the call button made visible above.
     */
    override fun showOrderDetail(detail: OrderDetailV2) {
        mDataLoadingLayout.showDataLoadSuccess()
        orderDetail = detail
        orderId = detail.info.orderId
        orderParams["orderId"] = orderId
        // Flagging the last entry makes its holder hide the connector line; the list is copied
        // into a new mutable list for the adapter.
        if (!detail.log.isEmpty()) {
            detail.log.last().isLast = true
            logAdapter.data = detail.log.toMutableList()
            logLayout.visibility = View.VISIBLE
        } else {
            logLayout.visibility = View.GONE
        }
        val info = detail.info
        schedule = info.schedule
        //H5url启动
        if (!info.tipsImg.isBlank() && info.isFreeShop == 1) {
            // The ad screen opens only for a non-blank tipsImg on a free shop, and it opens again
            // on every refresh that still meets this.
            H5AdsActivity.start(this, info.tipsImg, isToProductDetails = true, radioOfWidth = 0.82f, from = "orderTips")
        }
        showOrderInfo(info)
        // The bottom action bar is visible only when the server supplies button text, so schedules
        // without one leave nextBtn out of reach.
        if (info.buttonName.isEmpty() == false) {
            nextBtn.text = info.buttonName
            bottomLayout.visibility = View.VISIBLE
        } else {
            bottomLayout.visibility = View.GONE
        }
        //下方提示信息
        if (!info.scheduleInfo.isBlank()) {
            tips.text = info.scheduleInfo
            tips.visibility = View.VISIBLE
            tips.setOnClickListener(ScheduleUrlClickListener(info, this))
        } else {
            tips.visibility = View.GONE
        }
        // Any non-zero schedule shows the status header with its wave; schedule 0 shows the
        // waiting countdown and the first-load dialogs instead.
        if (info.schedule != 0) {
            call.visibility = View.VISIBLE
            topLayout.visibility = View.VISIBLE
            // Positive schedules pick the image level equal to the schedule; negative ones such as
            // -1 and -2 both use level 99.
            topImg.setImageLevel(if (info.schedule > 0) info.schedule else 99)
            if (info.schedule == -1) {
                when (info.appealStatus) {
                    -1 -> topTv.text = SpannableStringBuilder().append(info.scheduleStatus)
                    1 -> topTv.text = SpannableStringBuilder().append(info.scheduleStatus)
                    2 -> topTv.text = SpannableStringBuilder().append(info.scheduleStatus)
                    3 -> topTv.text = SpannableStringBuilder().append(info.scheduleStatus)
                    else -> topTv.text = info.scheduleStatus
                }
            } else {
                topTv.text = info.scheduleStatus
            }
            waitCallStepLayout.visibility = View.GONE
            // Stopped before replacing, since a new WaveAnimator is created on each load.
            waveAnimator?.stop()
            waveAnimator = WaveAnimator(waveView)
            waveView.setShapeType(WaveView.ShapeType.SQUARE)
            waveView.isShowWave = true
            waveView.setWaveColor(Color.parseColor("#12ffffff"), Color.parseColor("#12ffffff"))
            waveAnimator?.start()
            // Construction dates and amount are shown only for schedules 4 to 7 inclusive.
            if (info.schedule in (4..7))
            {
                constructionInfoLayout.visibility = View.VISIBLE
                startWorkTv.text = formatTime(info.contractWorkTime, "yyyy-MM-dd")
                endWorkTv.text = formatTime(info.contractWordEndTime, "yyyy-MM-dd")
                // A contract amount that is not a whole number falls back to 0 before formatF2Y
                // formats it.
                amountTv.text = "${(info.contractAmount.toLongOrNull() ?: 0L).toString().formatF2Y()}元"
            }else
            {
                constructionInfoLayout.visibility = View.GONE
            }
        } else {
            call.visibility = View.GONE
            topLayout.visibility = View.GONE
            waitCallStepLayout.visibility = View.VISIBLE
            waitCallStepLayout.findViewById<TextView>(R.id.timeTxtView).text = info.scheduleStatus
            // A receiveTime that does not parse as a long starts the countdown from 0 instead of
            // throwing in toLong.
            if (StringUtils.parseLong(info.receiveTime) != null) {
                waitCallStepLayout.startWaiting(info.receiveTime.toLong())
            } else {
                waitCallStepLayout.startWaiting(0)
            }
            // Set before showing so that a refresh while the dialog is still open does not stack a
            // second one.
            if (!grabDialogShown) {
                grabDialogShown = true
                // After a grab, the congratulation dialog comes first and the call tip opens from
                // its dismiss listener, so the two never overlap.
                if (grabbed) {
                    CommonAlertDialog(this).apply {
                        setTitle("温馨提示")
                        setMessage("恭喜你抢单成功,请按提示立即联系业主！")
                        closeCancelBtn()
                        setOnDismissListener {
                            CallUserTipDialog(this@OrderDetailActivityV2).show()
                        }
                        setPositiveButton("我知道了", DismissDialogClickListener(this))
                    }.show()
                } else {
                    CallUserTipDialog(this@OrderDetailActivityV2).show()
                }
            }
        }
        // These section helpers run for every schedule, including 0 and cancelled orders.
        showTargetInfo(info, this)
        //派单记录
        showAcceptRecords(info, this)
        //温馨提示
        showScheduleHint(info)
        //用户需求
        showHouseRemark(info)
        //显示步骤流程
        if ((-1 downTo -2).contains(info.schedule)) {
            // Schedules -1 and -2 hide the call button again and draw the cancelled progress from
            // the stage held before cancelling.
            call.visibility = View.GONE
            showCancelSteps(info.cancelBeforeSchedule)
            if (info.schedule == -1) {
                when (info.appealStatus) {
                    1 -> {
                    }
                    2 -> {
                    }
                    3 -> {
                    }
                    else -> {
                    }
                }
            }
        } else {
            showProcessSteps(info.schedule)
        }
        // The phone-related tips are shown only at schedule 1.
        if (info.schedule == 1) {
            callUserPopTipsTv.visibility = View.VISIBLE
            getUserPhoneTips.visibility = View.VISIBLE
        } else {
            callUserPopTipsTv.visibility = View.GONE
            getUserPhoneTips.visibility = View.GONE
        }
        showTrackRemark(info)
        houseInfoLayout.postInvalidate()

        // Runs last so the tip reflects the schedule just stored in this call.
        showBottomTips(detail.info)
    }

    /**
     * Load failure replaces the content with the failure state and message.
     */
    override fun showPhoneError(msg: String) {
        mDataLoadingLayout.showDataLoadFailed(msg)
    }

    /**
     * Shows the private order notice, falling back to an empty message, and reloads the order only
     * when the user confirms.
     */
    override fun onAppealCancelled() {
        hideProgressDialog()
        CommonAlertDialog(this).apply {
            setTitle("惠装提醒您")
            setMessage(ShopConfig.getPrivateOrderTips() ?: "")
            closeCancelBtn()
            setPositiveButton("我知道了", View.OnClickListener {
                refreshOrder()
                dismiss()
            })
        }.show()
    }

    /**
     * Every reload goes through the same presenter call as initData but keeps the current loading
     * state and orderId.
     */
    private fun refreshOrder() {
        presenter.showCancelError(orderId)
    }

    /**
     * Reloads before showing the result dialog, so the page behind it is updated by the time it
     * closes.
     */
    override fun onRefundRequested() {
        refreshOrder()
        hideProgressDialog()
        CommonAlertDialog(this).apply {
            setTitle("反馈成功")
            setMessage(Html.fromHtml("请及时邀请业主<font color=\"#ff8635\">点评量房服务！</font><br><br>如已签约，请及时进行<font color=\"#ff8635\">签约备案</font>。备案成功后，将会获得更多优先派单特权。"))
            closeCancelBtn()
            setPositiveButton("我知道了", DismissDialogListener(this))
        }.show()
    }

    /**
     * Hides progress, reloads, then shows a confirmation dialog with only a confirm button.
     */
    override fun onComplaintClosed() {
        hideProgressDialog()
        refreshOrder()
        CommonAlertDialog(this).apply {
            setTitle("反馈成功")
            "为了帮助您成交，你可以在“跟单小记”功能中及时反馈你所遇到的问题，客服会第一时间协助你回访客户，帮助你成交。"?.let {
                setMessage(it)
            }
            closeCancelBtn()
            setPositiveButton("我知道了", CancelDialogClickListener(this))
        }.show()
    }

    /**
     * Also hides the follow-up panel and clears its text when it is visible, so the next
     * submission starts empty.
     */
    override fun onEvidenceUploaded() {
        hideProgressDialog()
        refreshOrder()
        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show()
        hideSoftInput(et_follow_text)
        // Panel and input are reset only when the panel is visible; otherwise the input keeps its
        // text.
        if (ctl_follow_layout.visibility == View.VISIBLE) {
            ctl_follow_layout.visibility = View.GONE
            et_follow_text.setText("")
        }
    }

    /**
     * Uses EventBus's default posting thread mode, so the reload runs on whatever thread posted
     * the event.
     */
    @Subscribe
    fun onEventAdsCancel(event: AdsCloseEvent) {
        if (event.isRefresh) {
            refreshOrder()
        }
    }

    /**
     * A success switches this screen to the order's parendID and reloads it; a missing value sets
     * an empty id, which makes initData fall back to the intent's order id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: FinishOrderDetail) {
        if (event.isSuccess) {
            orderId = orderDetail?.info?.parendID ?: ""
            orderParams["orderId"] = orderId
            initData()
        } else {
            finish()
        }
    }

    /**
     * Either closes the screen or reloads the current order, depending on the event's flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: CancelOrderRefreshEvent) {
        if (event.isFinish) {
            finish()
        } else {
            initData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshOrder(event: EventRefreshOrder) {
        // Skips the reload once finishing has begun, because the response would update views that
        // are going away.
        if (!isFinishing)
            refreshOrder()
    }

    /**
     * Stops the wave, the timer and the countdown before telling other screens about the status
     * change.
     */
    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        waveAnimator?.stop()
        try {
            if (countDownTimer != null) {
                countDownTimer?.cancel()
                countDownTimer = null
            }
        } catch (e: Exception) {
        }

        waitCallStepLayout.stopWaiting()
        // The status event is posted before unregistering, so this activity's own subscribers are
        // still registered when it goes out.
        EventBus.getDefault().post(OrderStatusChangeEvent(1))
        EventBus.getDefault().unregister(this)
    }


    /**
     * Only request code 104 reloads; every other result is left to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 104)
            refreshOrder()
    }

    /**
     * These error callbacks hide any progress dialog before the toast so the screen does not stay
     * blocked; showTipMessage is the only one that leaves progress untouched.
     */
    override fun showOperateError(msg: String) {
        hideProgressDialog()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showTipMessage(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showCallError(msg: String) {
        hideProgressDialog()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showFollowError(msg: String) {
        hideProgressDialog()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showAppealCheckError(msg: String) {
        hideProgressDialog()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showSubmitError(msg: String) {
        hideProgressDialog()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showRequestError(msg: String) {
        hideProgressDialog()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Builds log rows whose replay button opens RecordingDialog for the entry at the row's current
     * position.
     */
    inner class OrderLogAdapter : BaseAdapter<Log, OrderLogViewHolder>() {
        override fun createViewHolder(group: ViewGroup) = createLogHolder(group)

        fun createLogHolder(inflater: ViewGroup) = OrderLogViewHolder(createView(R.layout.item_order_log, inflater).apply {
            val itemView = this
            // The item position is read from the view tag that bindLog sets, so a click before
            // binding would fail the Int cast; the date and recording url come from the adapter
            // data at that position.
            findViewById<View>(R.id.replayTv).setOnClickListener {
                RecordingDialog().apply {
                    arguments = bundleOf(
                            "date" to data!![itemView.tag as Int].addTime,
                            "url" to data!![itemView.tag as Int].recordUrl
                    )
                }.show(supportFragmentManager, "recoding_dialog")
            }
        })
    }

    inner class OrderLogViewHolder(view: View) : BaseViewHolder<Log>(view) {

        override fun initData(data: Log?) {
            bindLog(data)
        }

        /**
         * Fills one log row; a null entry leaves the row's earlier content in place.
         */
        fun bindLog(log: Log?) {
            log?.let {
                view.apply {
                    // Stores the holder's position on the row so the replay click listener can
                    // look up the entry.
                    tag = adapterPosition
                    logDateTv.text = formatTime(it.addTime, "MM-dd")
                    logTimeTv.text = formatTime(it.addTime, "HH:mm")
                    // With roleName "A" and operatorName "B" the label is "A：B"; with only one
                    // present, just that one; with both blank, empty.
                    logOpTv.text = when {
                        it.roleName.isBlank().not() && it.operatorName.isBlank().not() -> it.roleName + "：" + it.operatorName
                        it.roleName.isBlank().not() -> it.roleName
                        it.operatorName.isBlank().not() -> it.operatorName
                        else -> ""
                    }

                    // Recording entries show only the reason and offer replay when a recording url
                    // exists; other entries append the result after two spaces and hide replay.
                    if (it.optResult == "听录音") {
                        logContentTv.text = it.optReason
                        if (!it.recordUrl.isBlank()){
                            replayTv.visibility = View.VISIBLE
                        }
                    } else {
                        logContentTv.text = it.optReason + "  " + it.optResult
                        replayTv.visibility = View.GONE
                    }
                    // The connector line is hidden only for the entry flagged as last in
                    // showOrderDetail.
                    lineView.visibility = if (!it.isLast) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
