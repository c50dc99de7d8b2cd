/*
 * Shows the accept-order quantity plans for the current and the next month, reloading them from
 * the presenter every time the screen resumes. showSettingDetails stores the loaded details and
 * picks the entries of type "1" and "2". It then fills one card per entry according to its status
 * and ableSet flags. The click handlers and dialogs read these stored entries at tap time, so they
 * always act on the most recent load. tipsShown makes the settings-tips dialog open automatically
 * only on the first load that carries tips.
 */
package com.cylerio.company.activity

import android.support.constraint.ConstraintLayout
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView

import com.gyf.barlibrary.ImmersionBar
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.R
import com.cylerio.company.model.bean.AcceptOrderNumSetting
import com.cylerio.company.model.bean.AcceptOrderNumSettingDetails
import unnamed.AcceptOrderNumSettingPresenter
import kotlinx.android.synthetic.main.activity_accept_order_num_setting.*
import unnamed.AcceptOrderNumSettingContract
import unnamed.DensityUtil
import unnamed.SpannableUtils

class AcceptOrderNumSettingActivity : ActionBarActivity(), AcceptOrderNumSettingContract.View2 {

    /**
     * Created lazily on the first reload or resume, with this activity passed as both arguments;
     * results come back through the showSettingDetails and showError overrides.
     */
    val mPresenter by lazy { AcceptOrderNumSettingPresenter(this, this) }

    private val mImmersionBar by lazy { ImmersionBar.with(this) }

    /**
     * Last loaded details; stays null until the first successful load, so showSettingTipsDialog
     * falls back to its built-in text before then.
     */
    private var settingDetails: AcceptOrderNumSettingDetails? = null

    /**
     * First list entry of type "1"; while it is null, taps on the current-plan button do nothing.
     */
    private var currentSetting: AcceptOrderNumSetting? = null

    /**
     * First list entry of type "2", read by NextPlanClickListener when it handles a tap rather
     * than when the listener is created.
     */
    private var nextSetting: AcceptOrderNumSetting? = null

    // true until the setting tips dialog has been opened automatically once
    private var tipsShown = true

    /**
     * Looked up with findViewById on every access instead of being cached.
     */
    override val loadingLayout: DataLoadingLayout get() = findViewById(R.id.dataLoadingLayout)

    override fun getInflateId(): Int = R.layout.activity_accept_order_num_setting

    override fun initData() {}

    override fun initView() {
        mImmersionBar.init()
        ImmersionBar.setStatusBarView(this, findViewById(R.id.statusBarView))
        iv_back.setOnClickListener { finish() }
        // A reload shows the loading state again before requesting, mirroring onResume.
        loadingLayout.setOnReloadClickListener {
            loadingLayout.showDataLoading()
            mPresenter.loadSetting()
        }
        showTipsIv.setOnClickListener { showSettingTipsDialog() }

        // Status "1" (not yet set) opens the change screen; any other status opens the details
        // screen with the flag true.
        currentPlanTv.setOnClickListener {
            currentSetting?.let {
                when (it.status) {
                    "1" -> AcceptOrderNumChangeActivity.startActivity(this, it.type)
                    else -> AcceptOrderNumDetailsActivity.launch(this, it.type, true)
                }
            }
        }
        nextPlanTv.setOnClickListener(NextPlanClickListener(this))
        // The argument selects which entry's noSettingTips to show: "2" for next month, "1" for
        // the current month.
        nextPlanTipsTv.setOnClickListener { showNoSettingDialog("2") }
        currentPlanTipsTv.setOnClickListener { showNoSettingDialog("1") }
    }

    private fun showNoSettingDialog(type: String) {
        val dialog = CommonAlertDialog(this)
        dialog.setTitle("超时未设置接单量")
        // Only "2" selects the next entry; any other value uses the current one. If the chosen
        // entry or its tips are null, the fixed explanatory text below is used.
        val message = if (type == "2") nextSetting?.noSettingTips else currentSetting?.noSettingTips
        dialog.setMessage(message ?: "每月20日至30日上午10点（2月份为27日上午10点），可设置下一自然月接单量；未在规定的时间段内设置接单量，对应月份将不会派单；请在下个月份及时设置，以免影响您的流量需求计划。")
        dialog.closeCancelBtn()
        // The cancel button is removed, so the positive button is the only way to dismiss the
        // dialog.
        dialog.setPositiveButton("我知道了", NoSettingDismissListener(dialog))
    }

    /**
     * Reloading on every resume refreshes the cards after returning from the change, pay or
     * details screens.
     */
    override fun onResume() {
        super.onResume()
        loadingLayout.showDataLoading()
        mPresenter.loadSetting()
    }

    override fun showSettingDetails(setting: AcceptOrderNumSettingDetails) {
        settingDetails = setting
        // A blank tips string hides the tips icon; otherwise the dialog opens only while tipsShown
        // is still true.
        if (setting.settingTips.isBlank()) {
            showTipsIv.visibility = View.GONE
        } else {
            showTipsIv.visibility = View.VISIBLE
            if (tipsShown) {
                showSettingTipsDialog()
                tipsShown = false
            }
        }
        // If the list holds several entries of one type, only the first is used.
        currentSetting = setting.list.firstOrNull { it.type == "1" }
        nextSetting = setting.list.firstOrNull { it.type == "2" }
        // With neither type present, the failure state is shown and the card views keep whatever
        // the previous load set.
        if (currentSetting == null && nextSetting == null) {
            loadingLayout.showDataLoadFailed("读取数据失败请重试")
            return
        }

        currentSetting?.let {
            currentPlanLayout.visibility = View.VISIBLE

            currentPlanTitleTv.text = "${it.date} 本月接单需求量"

            // Branch order matters: status "3" wins even when ableSet is "0", and ableSet "0" wins
            // over statuses "1" and "2". For example, status "2" with ableSet "1" shows the
            // amount, a pay button and the payment deadline. Any other combination leaves the
            // card's views as they were.
            when {
                it.status == "3" -> {
                    setOrderCountText(it.acceptMonthNum, currentOrderCountTv)
                    currentPlanTv.visibility = View.VISIBLE
                    currentPlanTv.text = "查看详情"
                    currentPlanTipsTv.visibility = View.GONE
                    currentExecutedTv.visibility = View.VISIBLE
                    currentExecutedTv.text = "设置已生效"
                }
                it.ableSet == "0" -> {
                    setOrderCountText("0", currentOrderCountTv)
                    currentPlanTv.visibility = View.GONE
                    currentPlanTipsTv.visibility = View.VISIBLE
                    currentExecutedTv.visibility = View.GONE
                }
                it.status == "1" -> {
                    setOrderCountUnset(currentOrderCountTv)
                    currentPlanTv.visibility = View.VISIBLE
                    currentPlanTv.text = "立即设置"
                    currentPlanTipsTv.visibility = View.GONE
                    currentExecutedTv.visibility = View.GONE
                }
                it.status == "2" -> {
                    setOrderCountText(it.acceptMonthNum, currentOrderCountTv)
                    currentPlanTv.visibility = View.VISIBLE
                    currentPlanTv.text = "去支付"
                    currentPlanTipsTv.visibility = View.GONE
                    currentExecutedTv.visibility = View.VISIBLE
                    currentExecutedTv.text = "截止时间：${it.payEndTime}"
                }
            }
        } ?: let { currentPlanLayout.visibility = View.GONE }

        // Same branch rules as the current-month card, applied to the next-month views.
        nextSetting?.let {
            nextPlanLayout.visibility = View.VISIBLE

            nextPlanTitleTv.text = "${it.date} 下月接单需求量"

            when {
                it.status == "3" -> {
                    setOrderCountText(it.acceptMonthNum, nextOrderCountTv)
                    nextPlanTv.visibility = View.VISIBLE
                    nextPlanTv.text = "查看详情"
                    nextPlanTipsTv.visibility = View.GONE
                    nextExecutedTv.visibility = View.VISIBLE
                    nextExecutedTv.text = "设置已生效"
                }
                it.ableSet == "0" -> {
                    setOrderCountText("0", nextOrderCountTv)
                    nextPlanTv.visibility = View.GONE
                    nextPlanTipsTv.visibility = View.VISIBLE
                    nextExecutedTv.visibility = View.GONE
                }
                it.status == "1" -> {
                    setOrderCountUnset(nextOrderCountTv)
                    nextPlanTv.visibility = View.VISIBLE
                    nextPlanTv.text = "立即设置"
                    nextPlanTipsTv.visibility = View.GONE
                    nextExecutedTv.visibility = View.GONE
                }
                it.status == "2" -> {
                    setOrderCountText(it.acceptMonthNum, nextOrderCountTv)
                    nextPlanTv.visibility = View.VISIBLE
                    nextPlanTv.text = "去支付"
                    nextPlanTipsTv.visibility = View.GONE
                    nextExecutedTv.visibility = View.VISIBLE
                    nextExecutedTv.text = "截止时间：${it.payEndTime}"
                }
            }
        } ?: let { nextPlanLayout.visibility = View.GONE }

        // Success is shown only after both cards are filled; the early return above skips this
        // step.
        loadingLayout.showDataLoadSuccess()
    }

    /**
     * Shows the unset label at 43dp with a 30dp top margin, which is 5dp lower than the numeric
     * layout.
     */
    private fun setOrderCountUnset(view: TextView) {
        val builder = SpannableStringBuilder()
        SpannableUtils.append(builder, "未设置", AbsoluteSizeSpan(43, true))
        view.text = builder

        val lp = view.layoutParams as ConstraintLayout.LayoutParams
        lp.topMargin = DensityUtil.dip2px(this@AcceptOrderNumSettingActivity, 30)
    }

    /**
     * Draws the count at 60dp followed by a 20dp unit character, so a count of "120" shows a large
     * 120 and a small unit; the 25dp margin resets the offset left by setOrderCountUnset.
     */
    private fun setOrderCountText(orderCount: String, view: TextView) {
        val builder = SpannableStringBuilder()
        SpannableUtils.append(builder, orderCount, AbsoluteSizeSpan(60, true))
        SpannableUtils.append(builder, "单", AbsoluteSizeSpan(20, true))
        view.text = builder

        val lp = view.layoutParams as ConstraintLayout.LayoutParams
        lp.topMargin = DensityUtil.dip2px(this@AcceptOrderNumSettingActivity, 25)
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    /**
     * The message comes from the loaded details; if none have loaded yet, a fixed numbered
     * explanation is used.
     */
    private fun showSettingTipsDialog() {
        val dialog = CommonAlertDialog(this)
        dialog.closeCancelBtn()
        dialog.setPositiveButton("我知道了", SettingTipsDismissListener(dialog))
        dialog.setTitle("月接单量设置说明")
        val message = settingDetails?.settingTips
                ?: "1、首次设置时，可设置当前自然月接单量，您可根据当前月份剩余天数合理设置接单量；" +
                        "\n\n2、每月20日至30日上午10点（2月份为27日上午10点），可设置下一自然月接单量；" +
                        "若未设置，下月系统将不派单；" +
                        "\n\n3、为保证流量稳定，月接单量一经设置完成，当月不能再次修改，请谨慎操作。"
        dialog.setMessage(message)
    }

    /**
     * Releases the immersion bar set up in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mImmersionBar.destroy()
    }

    companion object

    /**
     * Status "1" with adjustType 1 asks first, showing the entry's adjustTips with an adjust
     * option and a keep option. Status "1" with any other adjustType goes straight to the change
     * screen. Every other status opens the details screen.
     */
    private class NextPlanClickListener(private val activity: AcceptOrderNumSettingActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.nextSetting?.let {
                when (it.status) {
                    "1" -> when {
                        it.adjustType == 1 -> {
                            val dialog = CommonAlertDialog(activity)
                            dialog.setTitle("温馨提示")
                            dialog.setMessage(it.adjustTips)
                            dialog.setPositiveButton("现在调整", ChangeAdjustClickListener(dialog, it, activity))
                            dialog.setNegativeButton("无需调整", KeepAdjustClickListener(dialog, it, activity))
                        }
                        else -> AcceptOrderNumChangeActivity.startActivity(activity, it.type)
                    }
                    else -> AcceptOrderNumDetailsActivity.launch(activity, it.type, true)
                }
            }
        }

        /**
         * Choosing "no adjustment needed" still continues to the change screen for this entry's
         * type, then closes the prompt.
         */
        private class KeepAdjustClickListener(private val dialog: CommonAlertDialog, private val setting: AcceptOrderNumSetting, private val activity: AcceptOrderNumSettingActivity) : View.OnClickListener {
            override fun onClick(v: View?) {
                AcceptOrderNumChangeActivity.startActivity(act = activity, type = setting.type)
                dialog.dismiss()
            }
        }

        /**
         * Opens the adjust screen and closes the prompt.
         */
        private class ChangeAdjustClickListener(private val dialog: CommonAlertDialog, private val setting: AcceptOrderNumSetting, private val activity: AcceptOrderNumSettingActivity) : View.OnClickListener {
            override fun onClick(v: View?) {
                CMAcceptOrderAdjustActivity.start(activity)
                dialog.dismiss()
            }
        }
    }

    /**
     * Only dismisses the tips dialog that it was given.
     */
    private class SettingTipsDismissListener(private val dialog: CommonAlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    /**
     * Only dismisses the overdue-setting dialog that it was given.
     */
    private class NoSettingDismissListener(private val dialog: CommonAlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }
}
