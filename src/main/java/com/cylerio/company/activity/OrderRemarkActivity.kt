/*
 * Shows the remark thread of one order and lets the user reply and record follow-up actions on it.
 * initData asks the presenter for the order detail and the remark list, and the presenter answers
 * through the OrderRemarkView callbacks: showOrderDetail stores the detail and builds the action
 * row, and showRemarkData fills RemarkAdapter. Most actions show the shared progress dialog under
 * the tag "progress_dialog_tag" before calling the presenter. The result callbacks dismiss it and
 * reload the detail, the list or both. EventBus delivers FinishOrderDetail events between
 * registration in initView and unregistration in onDestroy.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import com.bigkoo.pickerview.view.OptionsPickerView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.baselib.utils.showSoftInput
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.FinishOrderDetail
import com.cylerio.company.model.bean.FollowOperateItem
import com.cylerio.company.model.bean.FollowPickerTime
import com.cylerio.company.model.bean.NearbySearchHouse
import com.cylerio.company.model.bean.OrderDetailV2
import com.cylerio.company.model.bean.OrderRemark
import com.cylerio.company.model.bean.OrderRemarkData
import com.cylerio.networklib.push.ReportClient

import java.util.Date

import kotlinx.android.synthetic.main.activity_order_remark.*
import kotlinx.android.synthetic.main.item_remark_left.view.*
import kotlinx.android.synthetic.main.item_remark_right.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.internals.AnkoInternals
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gyf.barlibrary.ImmersionBar
import unnamed.OrderPresenter
import unnamed.OrderRemarkContract
import unnamed.RemarkTimePicker
import unnamed.formatTime
import com.gyf.barlibrary.OnKeyboardListener

/**
 * Acts as the view side of OrderRemarkContract: the presenter is handed this activity twice, and
 * every result comes back through the overridden show…/on… methods further down.
 */
class OrderRemarkActivity : ActionBarActivity(), OrderRemarkContract.OrderRemarkView {

    /**
     * Read once from the intent in initData; every presenter call below sends it, so it must be
     * set before any button can act.
     */
    private var orderId: String = ""
    /**
     * Time of the last accepted reply click in milliseconds; it starts at 0, so the first click
     * always passes the one-second guard.
     */
    private var lastClickTime: Long = 0
    /**
     * Stays null until showOrderDetail runs, so setupOperateButtons and the btn_do handler read
     * the schedule through safe calls and fall back to hiding the row or doing nothing.
     */
    private var orderDetail: OrderDetailV2? = null
    /**
     * Nullable parcelable extra, passed on unchanged to OrderSignRecordActivity when the schedule
     * is 3.
     */
    private var address: NearbySearchHouse? = null

    /**
     * Created on first use, which is in initData, after the activity exists and can be passed as
     * both arguments.
     */
    private val presenter: OrderPresenter by lazy {
        OrderPresenter(this, this)
    }

    companion object {
        /**
         * Opens this screen for a result with request code 104 and puts orderId, schedule and
         * address into the intent; initData reads back only orderId and address.
         */
        fun start(act: Activity, orderId: String, schedule: Int, address: NearbySearchHouse?) {
            AnkoInternals.internalStartActivityForResult(act, OrderRemarkActivity::class.java, 104,
                    arrayOf("orderId" to orderId,
                    "schedule" to schedule,
                    "address" to address))
        }
    }

    /**
     * A single adapter instance, so the keyboard listener, setupFollowButtons and showRemarkData
     * all read and replace the same remarks list.
     */
    private val adapter: RemarkAdapter by lazy {
        RemarkAdapter()
    }

    /**
     * Shows the loading state, then asks for the detail and the remarks; the two replies can
     * arrive in either order, and each one redraws only its own part of the screen.
     */
    override fun initData() {
        orderId = intent.getStringExtra("orderId")
        address = intent.getParcelableExtra("address")
        loadingLayout.showDataLoading()
        presenter.loadOrderDetail(orderId)
        presenter.loadRemarkList(orderId)
    }

    override fun initView() {
        // The back button calls onBackPressed on whatever actionBar.context resolves to; if that
        // context is neither an Activity nor a Fragment, the click does nothing.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener {
            val context: Any = actionBar.context
            if (context is Activity) {
                context.onBackPressed()
            } else if (context is android.app.Fragment) {
                context.activity?.onBackPressed()
            }
        })
        actionBar.setActionBarTitle("反馈跟单")
        // Registers for FinishOrderDetail events; EventBus rejects a second registration of the
        // same object, so initView must run only once per instance.
        EventBus.getDefault().register(this)
        // Dim the list while the keyboard is up, unless the follow-up panel is open
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .setOnKeyboardListener(object : OnKeyboardListener {
                    // While the follow-up panel is open, both branches return early, so the dim
                    // overlay is neither shown nor hidden while that panel owns the keyboard.
                    override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                        if (isPopup) {
                            if (ctl_follow_layout.visibility == View.VISIBLE) {
                                return
                            } else {
                                v_list_bg.visibility = View.VISIBLE
                                // The 100 ms delay lets the resized list settle before it jumps to
                                // the last remark and refocuses the reply box.
                                remarkRv.postDelayed({
                                    if (adapter.remarks.isNotEmpty()) {
                                        remarkRv.scrollToPosition(adapter.remarks.lastIndex)
                                    }
                                    reply_content.requestFocus()
                                }, 100)
                            }
                        } else {
                            if (ctl_follow_layout.visibility == View.VISIBLE) {
                                return
                            } else {
                                v_list_bg.visibility = View.GONE
                            }
                        }
                    }
                })
        remarkRv.layoutManager = LinearLayoutManager(this)
        remarkRv.adapter = adapter
        reply_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Enables the send button for any non-empty text, including only spaces; the click
                // handler below rejects blank input separately.
                btn_reply.isEnabled = s.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // Touching the dim overlay closes the keyboard, which makes the keyboard listener hide the
        // overlay again.
        v_list_bg.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                hideSoftInput(this@OrderRemarkActivity)
                // Returns false so the touch is not consumed and can still reach other handlers.
                return false
            }
        })
        btn_reply.setOnClickListener(View.OnClickListener {
            // Drops clicks that come less than 1000 ms after the last accepted one: with a click
            // accepted at 5000, one at 5600 is ignored and one at 6200 passes, because the ignored
            // click does not move lastClickTime.
            if (System.currentTimeMillis() - lastClickTime < 1000) return@OnClickListener
            lastClickTime = System.currentTimeMillis()
            val remark = reply_content.text.toString()
            // Blank text only shows a toast; nothing is sent and the click still counts toward the
            // one-second guard.
            if (remark.isBlank()) {
                val toast = Toast.makeText(this, "反馈你在跟单中遇到的问题或疑惑", Toast.LENGTH_SHORT)
                toast.show()
                VdsAgent.showToast(toast)
                return@OnClickListener
            }
            // Records the click through ReportClient before sending, so an accepted click is
            // reported even if the send later fails.
            ReportClient.saveCVPush(TAG, "inputClick")
            submitReply(remark)
        })
    }

    /**
     * Runs on every showOrderDetail, so the row's visibility, the btn_do label and all click
     * listeners are rebuilt from the latest detail; setOnClickListener replaces the listener set
     * on the previous run.
     */
    private fun setupOperateButtons() {
        val schedule = orderDetail?.info?.schedule
        // Only schedules 2, 11 and 3 show the row and the follow buttons; any other value, or a
        // missing detail, hides the whole row.
        if (schedule == 2){
            ll_operate.visibility = View.VISIBLE
            btn_do.text = "已确认量房"
            setupFollowButtons()
        } else if (schedule == 11){
            ll_operate.visibility = View.VISIBLE
            btn_do.text = "已确认报价"
            setupFollowButtons()
        } else if (schedule == 3){
            ll_operate.visibility = View.VISIBLE
            btn_do.text = "签约备案"
            setupFollowButtons()
        } else {
            ll_operate.visibility = View.GONE
        }
        // Reads the schedule again when clicked rather than reusing the value captured above, so
        // the handler follows the most recently stored detail.
        btn_do.setOnClickListener {
            when(orderDetail?.info?.schedule){
                2 -> {
                    val alert = CommonAlertDialog(this@OrderRemarkActivity)
                    alert.setMessage("是否确认已量房")
                    alert.setNegativeButton("取消", View.OnClickListener { alert.dismiss() })
                    alert.setPositiveButton("确定", View.OnClickListener {
                        alert.dismiss()
                        try {
                            progressDialog.setMessage("处理中")
                            // Looks up any dialog already shown under the shared tag, so the same
                            // progress dialog is not shown twice.
                            val taginf: Fragment? = supportFragmentManager.findFragmentByTag("progress_dialog_tag")
                            // The else belongs to the inner if: with state not yet saved, an
                            // existing tagged fragment leads to a show only if its dialog exists
                            // and is hidden; if no such fragment is found, the dialog is shown
                            // directly. Once state is saved, nothing is shown.
                            if (!supportFragmentManager.isStateSaved)
                                if (taginf != null && (taginf.isAdded || taginf.isRemoving || taginf.isVisible)) (taginf as? DialogFragment)?.dialog?.let {
                                    if (!it.isShowing) {
                                        progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                                        VdsAgent.showDialogFragment(progressDialog, supportFragmentManager, "progress_dialog_tag")
                                    }
                                }
                                else {
                                    progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                                    VdsAgent.showDialogFragment(progressDialog, supportFragmentManager, "progress_dialog_tag")
                                }
                        } catch (e: java.lang.Exception) {

                        }
                        // Runs even when the progress dialog could not be shown, so the request
                        // never depends on the dialog.
                        presenter.confirmMeet2(orderId)
                    })
                    alert.show()
                    VdsAgent.showDialog(alert)
                }
                11 -> {
                    val alert = CommonAlertDialog(this@OrderRemarkActivity)
                    alert.setMessage("是否确认已报价")
                    alert.setNegativeButton("取消", View.OnClickListener { alert.dismiss() })
                    alert.setPositiveButton("确定", View.OnClickListener {
                        alert.dismiss()
                        try {
                            progressDialog.setMessage("处理中")
                            val taginf: Fragment? = supportFragmentManager.findFragmentByTag("progress_dialog_tag")
                            if (!supportFragmentManager.isStateSaved)
                                if (taginf != null && (taginf.isAdded || taginf.isRemoving || taginf.isVisible)) (taginf as? DialogFragment)?.dialog?.let {
                                    if (!it.isShowing) {
                                        progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                                        VdsAgent.showDialogFragment(progressDialog, supportFragmentManager, "progress_dialog_tag")
                                    }
                                }
                                else {
                                    progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                                    VdsAgent.showDialogFragment(progressDialog, supportFragmentManager, "progress_dialog_tag")
                                }
                        } catch (e: java.lang.Exception) {

                        }
                        // Same confirm-then-request flow as schedule 2, with its own message and
                        // presenter call.
                        presenter.submitQuote2(orderId)
                    })
                    alert.show()
                    VdsAgent.showDialog(alert)
                }
                3 -> {
                    // Schedule 3 opens the sign-record screen directly, with no confirm dialog and
                    // no progress dialog.
                    OrderSignRecordActivity.launch(this, orderId, address)
                }
            }
        }
        // The FollowOperateItem stored in the tag by setupFollowButtons decides what happens; with
        // no tag, or a type other than "1", "2" or "3", the click does nothing.
        btn_follow_time.setOnClickListener {
            (it.tag as? FollowOperateItem)?.let { operateItem ->
                when(operateItem.type){
                    "1","2" -> {
                        hideSoftInput(this@OrderRemarkActivity)
                        // Types "1" and "2" share the picker and differ only in its title.
                        RemarkTimePicker.showTimePicker(this@OrderRemarkActivity, if (operateItem.type == "1") "设置下次跟进时间" else "修改下次跟进时间", object : RemarkTimePicker.TimeSelectListener{
                            override fun onTimeSelect(pickerView: OptionsPickerView<FollowPickerTime>, date: Date) {
                                // Accepts only times later than now; for an earlier time the
                                // picker stays open and only a toast is shown.
                                if (date.time > System.currentTimeMillis()){
                                    pickerView.dismiss()
                                    try {
                                        progressDialog.setMessage("正在加载...")
                                        val taginf: Fragment? = supportFragmentManager.findFragmentByTag("progress_dialog_tag")
                                        if (!supportFragmentManager.isStateSaved)
                                            if (taginf != null && (taginf.isAdded || taginf.isRemoving || taginf.isVisible)) (taginf as? DialogFragment)?.dialog?.let {
                                                if (!it.isShowing) {
                                                    progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                                                    VdsAgent.showDialogFragment(progressDialog, supportFragmentManager, "progress_dialog_tag")
                                                }
                                            }
                                            else {
                                                progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                                                VdsAgent.showDialogFragment(progressDialog, supportFragmentManager, "progress_dialog_tag")
                                            }
                                    } catch (e: java.lang.Exception) {

                                    }
                                    // Converts milliseconds to seconds before sending, e.g.
                                    // 1,700,000,000,000 ms becomes 1,700,000,000.
                                    presenter.addFollowTime(orderId, operateItem.type, date.time / 1000, "")
                                } else {
                                    val toast = Toast.makeText(this@OrderRemarkActivity, "所选时间不能小于当前时间哦", Toast.LENGTH_SHORT)
                                    toast.show()
                                    VdsAgent.showToast(toast)
                                }
                            }
                        })
                    }
                    "3" -> {
                        val alert = CommonAlertDialog(this@OrderRemarkActivity)
                        alert.setMessage("是否确认今日已跟进业主?")
                        alert.setNegativeButton("取消", View.OnClickListener { alert.dismiss() })
                        alert.setPositiveButton("确定", View.OnClickListener {
                            alert.dismiss()
                            try {
                                progressDialog.setMessage("正在加载...")
                                val taginf: Fragment? = supportFragmentManager.findFragmentByTag("progress_dialog_tag")
                                if (!supportFragmentManager.isStateSaved)
                                    if (taginf != null && (taginf.isAdded || taginf.isRemoving || taginf.isVisible)) (taginf as? DialogFragment)?.dialog?.let {
                                        if (!it.isShowing) {
                                            progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                                            VdsAgent.showDialogFragment(progressDialog, supportFragmentManager, "progress_dialog_tag")
                                        }
                                    }
                                    else {
                                        progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                                        VdsAgent.showDialogFragment(progressDialog, supportFragmentManager, "progress_dialog_tag")
                                    }
                            } catch (e: java.lang.Exception) {

                            }
                            // Type "3" sends no time (0) and no text, only after the user confirms
                            // the dialog.
                            presenter.addFollowTime(orderId, operateItem.type, 0, "")
                        })
                        alert.show()
                        VdsAgent.showDialog(alert)
                    }
                }
            }
        }
        // Opens the follow-up panel; focusing and opening the keyboard is posted so that it runs
        // after the panel is laid out.
        btn_follow_customer.setOnClickListener {
            ctl_follow_layout.visibility = View.VISIBLE
            ctl_follow_layout.post {
                et_follow_text.requestFocus()
                // Places the cursor after any text kept from an earlier open, since the panel is
                // cleared only in onTagRemoved.
                et_follow_text.setSelection(et_follow_text.text.length)
                showSoftInput(this@OrderRemarkActivity, et_follow_text)
            }
        }
        // Tapping v_top only closes the keyboard and leaves the panel open.
        v_top.setOnClickListener {
            hideSoftInput(this@OrderRemarkActivity, et_follow_text)
        }
        // Closes the panel but keeps its text for the next open.
        tv_follow_close.setOnClickListener {
            hideSoftInput(this@OrderRemarkActivity, et_follow_text)
            ctl_follow_layout.visibility = View.GONE
        }
        // Blank text only shows a toast; otherwise the text is sent as type "4" with time 0.
        tv_follow_submit.setOnClickListener {
            val message = et_follow_text.text.toString()
            if (message.isBlank()){
                val toast = Toast.makeText(this@OrderRemarkActivity, "请填写具体情况", Toast.LENGTH_SHORT)
                toast.show()
                VdsAgent.showToast(toast)
                return@setOnClickListener
            }
            try {
                progressDialog.setMessage("正在加载...")
                val taginf: Fragment? = supportFragmentManager.findFragmentByTag("progress_dialog_tag")
                if (!supportFragmentManager.isStateSaved)
                    if (taginf != null && (taginf.isAdded || taginf.isRemoving || taginf.isVisible)) (taginf as? DialogFragment)?.dialog?.let {
                        if (!it.isShowing) {
                            progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                            VdsAgent.showDialogFragment(progressDialog, supportFragmentManager, "progress_dialog_tag")
                        }
                    }
                    else {
                        progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                        VdsAgent.showDialogFragment(progressDialog, supportFragmentManager, "progress_dialog_tag")
                    }
            } catch (e: java.lang.Exception) {

            }
            presenter.addFollowTime(orderId, "4", 0, message)
        }
    }

    /**
     * Called only from setupOperateButtons for schedules 2, 11 and 3; both buttons are hidden when
     * track_operation is null.
     */
    private fun setupFollowButtons() {
        // Uses the first entry whose type is "1", "2" or "3" and stores it in the button's tag for
        // the click handler; any later matches are ignored.
        val timeItem = orderDetail?.info?.track_operation?.firstOrNull {
            it.type == "1" || it.type == "2" || it.type == "3"
        }
        if (timeItem != null){
            btn_follow_time.visibility = View.VISIBLE
            btn_follow_time.text = timeItem.name
            btn_follow_time.tag = timeItem
        } else {
            btn_follow_time.visibility = View.GONE
        }
        // Only the first type "4" entry's name is used; its click handler opens the panel and does
        // not read the item.
        val customerItem = orderDetail?.info?.track_operation?.firstOrNull {
            it.type == "4"
        }
        if (customerItem != null){
            btn_follow_customer.visibility = View.VISIBLE
            btn_follow_customer.text = customerItem.name
        } else {
            btn_follow_customer.visibility = View.GONE
        }
        remarkRv.scrollToPosition(adapter.remarks.lastIndex)
    }


    /**
     * Shows the progress dialog with the same tag check as the other actions, then sends the text;
     * the dialog stays up until showRemarkData or showRemarkError closes it.
     */
    private fun submitReply(remark: String) {
        if (remark.isBlank()) return
        try {
            progressDialog.setMessage("正在加载...")
            val taginf: Fragment? = supportFragmentManager.findFragmentByTag("progress_dialog_tag")
            if (!supportFragmentManager.isStateSaved)
                if (taginf != null && (taginf.isAdded || taginf.isRemoving || taginf.isVisible)) (taginf as? DialogFragment)?.dialog?.let {
                    if (!it.isShowing) {
                        progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                        VdsAgent.showDialogFragment(progressDialog, supportFragmentManager, "progress_dialog_tag")
                    }
                }
                else {
                    progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                    VdsAgent.showDialogFragment(progressDialog, supportFragmentManager, "progress_dialog_tag")
                }
        } catch (e: java.lang.Exception) {

        }

        presenter.submitRemark(orderId, remark)
    }


    /**
     * Holds the tips header row; onBindViewHolder binds nothing to it.
     */
    inner class HeadViewHolder(private val view: View) : RecyclerView.ViewHolder(view){

    }

    /**
     * Binds remarks whose opt_role is not "9"; the avatar is the app's logo resource, not a URL
     * from the remark.
     */
    inner class LeftViewHolder(private val view: View) : RecyclerView.ViewHolder(view){
        fun bindLeft(data: OrderRemark){
            val leftImg: ImageView = view.leftImg!!
            // The icon_default placeholder, error and fallback images apply only while or if this
            // resource load fails.
            val request = Glide.with(leftImg.context).load(R.mipmap.edition_logo).thumbnail(0.1f)
            val options = RequestOptions()
            options.placeholder(com.cylerio.base.R.drawable.icon_default)
            options.error(com.cylerio.base.R.drawable.icon_default)
            val requestOptions = options.fallback(com.cylerio.base.R.drawable.icon_default)
            request.apply(requestOptions).thumbnail(0.1f).into(leftImg)
            view.leftContentTv.text = data.content
            // Label is the poster name followed by addTime formatted as month-day hour:minute.
            view.leftDescTv.text = "${data.showUserName} ${data.addTime.formatTime("MM-dd HH:mm")}"
        }
    }

    /**
     * Binds remarks with opt_role "9", loading the remark's own logo.
     */
    inner class RightViewHolder(private val view: View) : RecyclerView.ViewHolder(view){
        fun bindRight(data: OrderRemark){
            val rightImg: ImageView = view.rightImg!!
            // A null or failed logo shows ic_head_default through the fallback and error options.
            val request = Glide.with(rightImg.context).load(data.logo).thumbnail(0.1f)
            val options = RequestOptions()
            options.placeholder(R.mipmap.ic_head_default)
            options.error(R.mipmap.ic_head_default)
            val requestOptions = options.fallback(R.mipmap.ic_head_default)
            request.apply(requestOptions).into(rightImg)
            view.rightContentTv.text = data.content
            view.rightDescTv.text = "${data.showUserName} ${data.addTime.formatTime("MM-dd HH:mm")}"
        }
    }

    /**
     * The list is swapped whole by showRemarkData and is never edited in place, so a
     * notifyDataSetChanged after each swap is enough.
     */
    inner class RemarkAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Starts empty so getItemCount is 0 and the keyboard and follow-button scrolls have
         * something to read before the first load.
         */
        var remarks: List<OrderRemark> = arrayListOf()

        // -1: tips header, 1: entries with role "9" on the right, 0: entries on the left
        override fun getItemViewType(position: Int): Int {
            return when{
                remarks[position].headView -> -1
                remarks[position].opt_role == "9" -> 1
                else -> 0
            }
        }

        /**
         * View type 0 inflates the left layout; 1 and any other non-header type fall to the right
         * layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when(viewType){
                -1 -> HeadViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_remark_head, parent, false))
                0 -> LeftViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_remark_left, parent, false))
                else -> RightViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_remark_right, parent, false))
            }
        }

        override fun getItemCount(): Int = remarks.size

        /**
         * Header holders match neither branch and keep their inflated content.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when(holder){
                is LeftViewHolder -> holder.bindLeft(remarks[position])
                is RightViewHolder -> holder.bindRight(remarks[position])
            }
        }

    }

    /**
     * Rebuilds the thread from the returned list, clears the reply box and ends both the loading
     * state and any progress dialog.
     */
    override fun showRemarkData(data: OrderRemarkData) {
        val remarks = data.list
        // Inserts the tips header at index 0 of the returned list itself, so data.list must be
        // mutable and now starts with that header.
        remarks.add(0, OrderRemark("", data.remarkTips, "", "", true))
        adapter.remarks = remarks
        adapter.notifyDataSetChanged()
        // After the insert the list holds at least one row, so the jump to the last row always
        // runs.
        if (remarks.isNotEmpty()){
            remarkRv.scrollToPosition(remarks.lastIndex)
        }
        // Clearing the box here empties it after a successful send, since onRemarkSaved reloads
        // the list and ends up in this method.
        reply_content.setText("")
        loadingLayout.showDataLoadSuccess()
        try {
            // Dismisses only a dialog that is showing; after onSaveInstanceState a plain dismiss
            // would throw, so dismissAllowingStateLoss is used then.
            progressDialog.dialog?.let {
                if (it.isShowing) {
                    if (progressDialog.isStateSaved) progressDialog.dismissAllowingStateLoss()
                    else progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * A failed list load shows msg in the loading layout and closes any progress dialog.
     */
    override fun showRemarkError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
        try {
            progressDialog.dialog?.let {
                if (it.isShowing) {
                    if (progressDialog.isStateSaved) progressDialog.dismissAllowingStateLoss()
                    else progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Leaves the progress dialog up; the reload it starts ends in showRemarkData or
     * showRemarkError, which closes it.
     */
    override fun onRemarkSaved() {
        val toast = Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT)
        toast.show()
        VdsAgent.showToast(toast)
        presenter.loadRemarkList(orderId)
    }

    /**
     * Hides the whole action row; msg is not shown.
     */
    override fun showSaveError(msg: String) {
        ll_operate.visibility = View.GONE
    }

    /**
     * Closes the progress dialog, then shows the error text as a toast.
     */
    override fun showTagError(msg: String) {
        try {
            progressDialog.dialog?.let {
                if (it.isShowing){
                    if (progressDialog.isStateSaved) progressDialog.dismissAllowingStateLoss()
                    else progressDialog.dismiss()
                }
            }
        } catch (e: Exception){

        }
        val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
        toast.show()
        VdsAgent.showToast(toast)
    }

    /**
     * Runs on the main thread, so finishing the activity here is allowed; events whose isSuccess
     * is false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: FinishOrderDetail) {
        if (event.isSuccess){
            finish()
        }
    }

    /**
     * Unregisters before super.onDestroy, pairing the register in initView.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Same close-then-toast handling as showTagError.
     */
    override fun showRemoveError(msg: String) {
        try {
            progressDialog.dialog?.let {
                if (it.isShowing){
                    if (progressDialog.isStateSaved) progressDialog.dismissAllowingStateLoss()
                    else progressDialog.dismiss()
                }
            }
        } catch (e: Exception){

        }
        val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
        toast.show()
        VdsAgent.showToast(toast)
    }

    /**
     * Same close-then-toast handling as showTagError.
     */
    override fun showUpdateError(msg: String) {
        try {
            progressDialog.dialog?.let {
                if (it.isShowing){
                    if (progressDialog.isStateSaved) progressDialog.dismissAllowingStateLoss()
                    else progressDialog.dismiss()
                }
            }
        } catch (e: Exception){

        }
        val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
        toast.show()
        VdsAgent.showToast(toast)
    }

    /**
     * The only place the detail is stored; the buttons are rebuilt every time a new detail
     * arrives, including the reloads after each action.
     */
    override fun showOrderDetail(data: OrderDetailV2) {
        orderDetail = data
        setupOperateButtons()
    }

    /**
     * Shows the toast first and then closes the progress dialog; the order is reversed compared
     * with the other error callbacks.
     */
    override fun showClearError(msg: String) {
        val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
        toast.show()
        VdsAgent.showToast(toast)
        try {
            progressDialog.dialog?.let {
                if (it.isShowing) {
                    if (progressDialog.isStateSaved) progressDialog.dismissAllowingStateLoss()
                    else progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Reloads only the detail, so the schedule, the btn_do label and the follow buttons move to
     * the server's new state.
     */
    override fun onRemarkCleared() {
        try {
            progressDialog.dialog?.let {
                if (it.isShowing) {
                    if (progressDialog.isStateSaved) progressDialog.dismissAllowingStateLoss()
                    else progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {

        }
        val toast = Toast.makeText(this, "确认成功", Toast.LENGTH_SHORT)
        toast.show()
        VdsAgent.showToast(toast)
        presenter.loadOrderDetail(orderId)
    }

    /**
     * Same as onRemarkCleared: closes the dialog, shows the same toast and reloads the detail
     * only.
     */
    override fun onTagAdded() {
        try {
            progressDialog.dialog?.let {
                if (it.isShowing) {
                    if (progressDialog.isStateSaved) progressDialog.dismissAllowingStateLoss()
                    else progressDialog.dismiss()
                }
            }

        } catch (e: Exception) {
        }
        val toast = Toast.makeText(this, "确认成功", Toast.LENGTH_SHORT)
        toast.show()
        VdsAgent.showToast(toast)
        presenter.loadOrderDetail(orderId)
    }

    /**
     * Reloads both the detail and the list, since a follow-up entry can change the buttons and add
     * a remark.
     */
    override fun onTagRemoved() {
        try {
            progressDialog.dialog?.let {
                if (it.isShowing) {
                    if (progressDialog.isStateSaved) progressDialog.dismissAllowingStateLoss()
                    else progressDialog.dismiss()
                }
            }

        } catch (e: Exception) {

        }
        presenter.loadOrderDetail(orderId)
        presenter.loadRemarkList(orderId)
        val toast = Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT)
        toast.show()
        VdsAgent.showToast(toast)
        // Closes the keyboard and, if the follow-up panel is open, closes it and drops its text,
        // so the next open starts empty.
        hideSoftInput(this@OrderRemarkActivity, et_follow_text)
        if (ctl_follow_layout.visibility == View.VISIBLE){
            ctl_follow_layout.visibility = View.GONE
            et_follow_text.setText("")
        }
    }

    /**
     * Layout that the base activity inflates for this screen; the synthetic view names used above
     * come from it.
     */
    override fun getInflateId(): Int {
        return R.layout.activity_order_remark
    }
}
