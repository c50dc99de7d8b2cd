/*
 * Shows the stored monthly order-intake setting and lets the user confirm it, change it or renew
 * it. initData asks the presenter to load details for the current type, and the presenter answers
 * through showDetails, showUpdatedDetails, showError or showWarning. showDetails stores the result
 * in details, which the modify button, the confirm dialog and the question-mark button read later;
 * until a load succeeds, those actions do nothing. Confirming shows a progress dialog and calls
 * confirmSetting2, and the update callback dismisses it, then either finishes or reloads. The
 * activity registers with EventBus in initView, unregisters in onDestroy, and reloads on each
 * PaySuccessFinish event.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.DialogFragment
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.AcceptOrderNumBaseData
import com.cylerio.company.model.bean.AcceptOrderNumDetails
import com.cylerio.company.model.bean.CloseAcceptOrderNumChangePageEvent
import com.cylerio.company.model.bean.PaySuccessFinish

import kotlinx.android.synthetic.main.activity_accept_order_num_details.*
import kotlinx.android.synthetic.main.item_housing_type_price.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import unnamed.AcceptOrderNumDetailsContract
import unnamed.AcceptOrderNumDetailsPresenter
import unnamed.ActivityLauncher
import unnamed.CallUtil
import unnamed.DensityUtils

class AcceptOrderNumDetailsActivity : ActionBarActivity(), AcceptOrderNumDetailsContract.View {

    /**
     * Built on first access, which is initData or a confirm, both after initView has read the
     * extras.
     */
    private val mPresenter by lazy { AcceptOrderNumDetailsPresenter(this, this) }

    private val housingTypeAdapter by lazy { HousingTypeAdapter() }

    companion object {
        /**
         * The extras are passed through ActivityLauncher as name/value pairs; type defaults to "3"
         * and isShowDialog must be given.
         */
        fun launch(act: Activity, type: String = "3", isShowDialog: Boolean) {
            ActivityLauncher.startActivity(act, AcceptOrderNumDetailsActivity::class.java,
                    "type" to type, "isShowDialog" to isShowDialog)
        }

        /**
         * CLEAR_TOP together with SINGLE_TOP brings an existing instance to the front and clears
         * the activities above it. That instance then gets onNewIntent instead of a new instance
         * being created.
         */
        fun launchNewTask(act: Activity, type: String = "3", isShowDialog: Boolean = false) {
            val intent = Intent(act, AcceptOrderNumDetailsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("type", type)
            intent.putExtra("isShowDialog", isShowDialog)
            act.startActivity(intent)
        }
    }

    /**
     * Sent to both loadDetails and confirmSetting2, so it must match the extra the screen was
     * opened with.
     */
    private var type: String = "3"
    /**
     * When true, showDetails pops the setting tips dialog right after a load and leaves the loaded
     * state for that dialog to set.
     */
    private var showDialog: Boolean = false
    /**
     * Stays null until the first showDetails; every reader goes through let, so taps before then
     * are ignored.
     */
    private var details: AcceptOrderNumDetails? = null

    override fun initView() {
        EventBus.getDefault().register(this)
        type = intent.getStringExtra("type")
        showDialog = intent.getBooleanExtra("isShowDialog", false)
        // The action bar's context may be the activity or a fragment, so the back action goes to
        // whichever one hosts it.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener {
            val context: Any = actionBar.context
            if (context is Activity) {
                context.onBackPressed()
            } else if (context is Fragment) {
                context.activity?.onBackPressed()
            }
        })
        actionBar.setActionBarTitle("设置月接单需求")
        backBtn.setOnClickListener {
            // Opens the change screen via startWithFlags rather than finishing this screen.
            AcceptOrderNumChangeActivity.startWithFlags(this)
        }
        confirmBtn.setOnClickListener {
            showConfirmDialog()
        }
        modifyBtn.setOnClickListener {
            details?.let {
                // A non-empty unableModifyTips blocks editing and explains why; an empty one opens
                // the change screen in modify mode.
                if (it.unableModifyTips.isNotEmpty()) {
                    //unable to modify
                    val dialog = CommonAlertDialog(this)
                    dialog.setTitle("提示")
                    dialog.setMessage(it.unableModifyTips)
                    dialog.closeCancelBtn()
                    dialog.setPositiveButton("我知道了", View.OnClickListener { _ ->
                        dialog.dismiss()
                    })
                } else {
                    AcceptOrderNumChangeActivity.startActivity(this, isChange = true)
                }
            }
        }
        renewalBtn.setOnClickListener {
            AdvertFeeActivity.start(this)
        }
    }

    private fun showConfirmDialog() {
        details?.let {
            val dialog = CommonAlertDialog(this)
            dialog.setTitle("重要提示")
            // A blank alertMsg from the server falls back to the built-in confirmation text.
            dialog.setMessage(if (!it.alertMsg.isBlank()) it.alertMsg else "您即将完成月接单需求设置，是否确认？")
            dialog.setPositiveButton("确认", View.OnClickListener { _ ->
                val fragmentManager = supportFragmentManager
                try {
                    progressDialog.setMessage("正在加载...")
                    // The progress dialog is looked up by tag so it is not added twice. Showing a
                    // fragment after onSaveInstanceState throws IllegalStateException, so nothing
                    // is shown once state is saved.
                    val fragment = fragmentManager.findFragmentByTag("progress_dialog_tag")
                    if (!fragmentManager.isStateSaved) {
                        // 加载框已添加时，只在其未显示时再次显示
                        if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                            val dialogFragment = fragment as? DialogFragment
                            if (dialogFragment != null) {
                                val shownDialog = dialogFragment.dialog
                                if (shownDialog != null && !shownDialog.isShowing) {
                                    progressDialog.show(fragmentManager, "progress_dialog_tag")
                                }
                            }
                        } else {
                            progressDialog.show(fragmentManager, "progress_dialog_tag")
                        }
                    }
                } catch (e: Exception) {
                }
                // The request is sent whether or not the progress dialog could be shown, because
                // the exception above is swallowed.
                mPresenter.confirmSetting2(type)
                dialog.dismiss()
            })
            dialog.setNegativeButton("取消", View.OnClickListener { dialog.dismiss() })
            dialog.show()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent or a missing extra resets to type "3" and no dialog before reloading.
        type = intent?.getStringExtra("type") ?: "3"
        showDialog = intent?.getBooleanExtra("isShowDialog", false) ?: false
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        // Puts the screen into the loading state; showDetails, the tips dialog's dismiss listener
        // or showError ends it.
        loadingLayout.showDataLoading()
        mPresenter.loadDetails(type)
    }

    @SuppressLint("SetTextI18n")
    override fun showDetails(data: AcceptOrderNumDetails) {

        details = data

        // With tips present, a question-mark button can reopen them. Only when tips are empty does
        // actionType "0" jump straight to the change screen here; with tips, that jump waits for
        // the dialog to close.
        if (data.settingTips.isNotEmpty()) {
            actionBar.setRightImgBtn(R.mipmap.ic_question_mark_ff8635,
                    View.OnClickListener {
                        details?.let {
                            showSettingTipsDialog(it)
                        }
                    })
            //弹出提示
            if (showDialog) {
                showSettingTipsDialog(data)
            }
        } else if (data.actionType == "0") {
            AcceptOrderNumChangeActivity.startActivity(this)
        }

        if (data.renewalTips.isNotEmpty()) {
            renewalLayout.visibility = View.VISIBLE
            renewalTipsLayout.visibility = View.VISIBLE
            // colorize receives the tips text and a red colour; its result is wrapped so that
            // extra spans can be added.
            val text = CallUtil.colorize(data.renewalTips, "#ff4444")

            val spannable = SpannableString(text)
            // 换行后的文字以小号灰色显示
            if (spannable.contains("\n")) {

                spannable.setSpan(AbsoluteSizeSpan(DensityUtils.dip2px(this, 10)),
                        spannable.indexOf("\n"), spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(ForegroundColorSpan(Color.parseColor("#999999")),
                        spannable.indexOf("\n"), spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            renewalContentTv.text = spannable
        } else {
            renewalLayout.visibility = View.GONE
            renewalTipsLayout.visibility = View.GONE
        }

        // Other actionType values leave these three views as they were. The block below sets
        // modifyBtn again, so that later check decides whether modifyBtn is finally shown.
        when (data.actionType) {
            "1" -> {
                modifyBtn.visibility = View.GONE
                payBottomLayout.visibility = View.VISIBLE
                dateLayout.visibility = View.GONE
            }
            "2" -> {
                modifyBtn.visibility = View.GONE
                payBottomLayout.visibility = View.GONE
                dateLayout.visibility = View.VISIBLE
            }
            "3" -> {
                modifyBtn.visibility = View.VISIBLE
                payBottomLayout.visibility = View.GONE
                dateLayout.visibility = View.VISIBLE
            }
        }

        allotHintTv.text = CallUtil.colorize(data.orderNumText, "#ff4444")
        orderNumTv.text = "${data.orderNum}（单）"
        allotDayHintTv.setSpanText(data.acceptMaxDayText)
        orderDayNumTv.text = "${data.acceptMaxDay}（单）"
        acceptCityTv.text = data.siteName
        monthTv.text = data.receiptOrderMonth
        // Joins the areas with a full-width comma and no trailing separator, so ["A","B","C"]
        // gives "A，B，C" and an empty list gives "".
        acceptAreaTv.text = buildString {
            for (i in 0 until data.areaList.size) {
                append("${data.areaList[i]}${if (i == data.areaList.size.minus(1)) "" else "，"}")
            }
        }

        if (data.decorateTypeList.isNotEmpty()) {
            (typeTv.parent as View).visibility = View.VISIBLE
            typeTv.text = buildString {
                for (i in 0 until data.decorateTypeList.size) {
                    append("${data.decorateTypeList[i]}${if (i == data.decorateTypeList.size.minus(1)) "" else "，"}")
                }
            }
        } else {
            (typeTv.parent as View).visibility = View.GONE
        }

        // Only actionType "3" with ableResetNum 1 shows modifyBtn and the per-room-type price
        // rows; every other case shows the fee description text instead.
        if (data.actionType == "3" && data.ableResetNum == 1) {
            modifyBtn.visibility = View.VISIBLE

            if (data.allotFeeConf.isEmpty()) {
                housingTypeLayout.visibility = View.GONE
            } else {
                housingTypeTitleTv.text = "房型扣费单价"
                // Rows are cleared first because showDetails runs again on each reload and would
                // otherwise add duplicates.
                housingTypeTabLayout.removeAllViews()
                data.allotFeeConf.forEach {
                    val view = View.inflate(this, R.layout.item_housing_type_price, null)
                    view.titleTv.text = it.name
                    view.priceTv.text = "¥${it.price.formatF2YClearZero()}"
                    // A width of 0 with weight 1 gives each price row an equal share of the
                    // horizontal layout.
                    housingTypeTabLayout.addView(view, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                }
                housingTypeLayout.visibility = View.VISIBLE
                housingTypeTabLayout.visibility = View.VISIBLE
                housingTypeTipsTv.visibility = View.GONE
            }

        } else {
            modifyBtn.visibility = View.GONE

            // allotFeeDesc is checked with isNullOrEmpty, so both null and "" hide the section.
            if (data.allotFeeDesc.isNullOrEmpty()) {
                housingTypeLayout.visibility = View.GONE
            } else {
                housingTypeTitleTv.text = "派单扣费说明"
                housingTypeTipsTv.setSpanText(data.allotFeeDesc)
                housingTypeLayout.visibility = View.VISIBLE
                housingTypeTabLayout.visibility = View.GONE
                housingTypeTipsTv.visibility = View.VISIBLE
            }
        }

        if (data.structureTypeList.isNotEmpty()) {
            structureTypeLayout.visibility = View.VISIBLE
            structureTypeTv.text = buildString {
                for (i in 0 until data.structureTypeList.size) {
                    append("${data.structureTypeList[i]}${if (i == data.structureTypeList.size.minus(1)) "" else "，"}")
                }
            }
        } else {
            structureTypeLayout.visibility = View.GONE
        }

        // The loading layout is marked loaded here unless the tips dialog was shown above;
        // otherwise showSettingTipsDialog's dismiss listener does it, so both paths must keep
        // exactly one caller.
        if (!showDialog || data.settingTips.isEmpty()) {
            //弹出说明框时，加载完成状态在对话框关闭后再显示
            loadingLayout.showDataLoadSuccess()
        }
    }

    /**
     * The dialog shows the setting tips coloured orange. Its dismiss listener both ends the
     * loading state and, for actionType "0", moves on to the change screen.
     */
    private fun showSettingTipsDialog(data: AcceptOrderNumDetails) {
        val dialog = CommonAlertDialog(this)
        dialog.setTitle("月接单需求设置说明")
        dialog.setMessage(CallUtil.colorize(data.settingTips, "#ff8635"))
        dialog.closeCancelBtn()
        dialog.setPositiveButton("我知道了", View.OnClickListener { _ ->
            dialog.dismiss()
        })
        // This fires on any dismissal, not only the positive button.
        dialog.setOnDismissListener {
            // The 100 ms delay lets the dialog close before the layout state changes or another
            // activity starts.
            loadingLayout.postDelayed({
                loadingLayout.showDataLoadSuccess()
                if (data.actionType == "0") {
                    AcceptOrderNumChangeActivity.startActivity(this)
                    // This screen is finished, so going back from the change screen skips it.
                    finish()
                }
            }, 100)
        }
    }

    override fun showUpdatedDetails(data: AcceptOrderNumDetails) {
        try {
            // The progress dialog is closed only if it is currently showing.
            // dismissAllowingStateLoss is used once state is saved, because a plain dismiss would
            // throw then.
            if (progressDialog != null && progressDialog.dialog != null) {
                val dialog = progressDialog.dialog!!
                if (dialog.isShowing) {
                    if (progressDialog.isStateSaved) {
                        progressDialog.dismissAllowingStateLoss()
                    } else {
                        progressDialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Tells any open change screen to close, now that the setting has been saved.
        EventBus.getDefault().post(CloseAcceptOrderNumChangePageEvent())
        // goSetting equal to 1 ends this screen after a notice; any other value reloads the
        // details to show the saved state.
        if (data.goSetting == 1) {
            Toast.makeText(this, "本月可设置接单量不足，请联系示例运营经理", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            initData()
        }
    }

    /**
     * Uses EventBus's default thread mode, so the reload runs on the thread that posted the event.
     */
    @Subscribe
    fun onEventPaySuccess(event: PaySuccessFinish) {
        initData()
    }

    override fun showError(msg: String) {
        // The loading layout shows the server message as a failed load.
        loadingLayout.showDataLoadFailed(msg)
    }

    /**
     * A warning leaves the current details on screen and only closes the progress dialog opened by
     * a confirm.
     */
    override fun showWarning(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        try {
            if (progressDialog != null && progressDialog.dialog != null) {
                val dialog = progressDialog.dialog!!
                if (dialog.isShowing) {
                    if (progressDialog.isStateSaved) {
                        progressDialog.dismissAllowingStateLoss()
                    } else {
                        progressDialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun getInflateId(): Int = R.layout.activity_accept_order_num_details

    /**
     * Binds AllotFeeConf items to the same row layout that showDetails inflates by hand.
     */
    inner class HousingTypeAdapter : BaseAdapter<AcceptOrderNumBaseData.AllotFeeConf, HousingTypeViewHolder>() {
        override fun createViewHolder(inflater: ViewGroup): HousingTypeViewHolder =
                HousingTypeViewHolder(createView(R.layout.item_housing_type_price, inflater))

    }

    inner class HousingTypeViewHolder(view: View) : BaseViewHolder<AcceptOrderNumBaseData.AllotFeeConf>(view) {

        override fun initData(data: AcceptOrderNumBaseData.AllotFeeConf?) {
            // A null item leaves the row's views unchanged.
            data?.let { feeConf ->
                view.titleTv.text = feeConf.name
                view.priceTv.text = "¥${feeConf.price.formatF2YClearZero()}"
            }
        }
    }

}
