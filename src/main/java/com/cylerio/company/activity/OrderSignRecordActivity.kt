/*
 * Signing-record form for one order: the user picks a start and end date, enters a contract
 * amount, an owner red-packet amount, a designer name and a house, then confirms and submits. The
 * order id and an optional house come in through the launching intent. On start, initData asks
 * SettlePresenter for the settlement configuration, and showSettleConfigs builds one row per
 * entry. Typing an amount refills every row's computed share. Submitting runs validation, then a
 * confirmation dialog, then the presenter call with a progress dialog. The presenter answers
 * through onConfigLoaded or showSaveConfigError.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.fragment.safeDismiss
import com.cylerio.baselib.fragment.safeShow
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.FinishOrderDetail
import com.cylerio.company.model.bean.NearbySearchHouse
import com.cylerio.company.model.bean.SettleConf
import com.cylerio.company.widget.ConfirmRecordInfoDialog
import com.cylerio.company.widget.WorkDatePickerDialog
import com.cylerio.networklib.push.ReportClient

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_order_sign_record.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

import unnamed.SettleConfContract
import unnamed.SettlePresenter
import unnamed.formatPercent
import unnamed.parseDoubleOrZero
import unnamed.parseTimestamp
import unnamed.setMaxLength

/**
 * 订单签约备案页
 */

class OrderSignRecordActivity : ActionBarActivity(), SettleConfContract.SettleConfView {

    /**
     * Created in initData; the reload button, uploadRecord and the configuration load all go
     * through it.
     */
    private lateinit var mPresenter: SettlePresenter

    /**
     * Stays null until showSettleConfigs runs; it is index-aligned with settleAmountViews.
     */
    private var settleConfs: MutableList<SettleConf>? = null

    override fun initView() {
        // The back button goes to onBackPressed of whatever actionBar.context turns out to be, an
        // Activity or a framework Fragment's host.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener {
            // 返回键：Activity 直接回退，Fragment 交给其所在的 Activity
            val context: Any = actionBar.context
            when (context) {
                is Activity -> context.onBackPressed()
                is android.app.Fragment -> context.activity?.onBackPressed()
            }
        })
        actionBar.setActionBarTitle("签约备案")
        // A missing extra leaves orderId as an empty string, which is still passed to the
        // presenter.
        orderId = intent.getStringExtra("orderID") ?: ""
        house = intent.getParcelableExtra("address")
        btnSubmit.setOnClickListener {
            ReportClient.saveCVPush(TAG, "btnSubmit")
            checkAndSubmit() }
        startDate.setOnClickListener {
            ReportClient.saveCVPush(TAG, "startDate")
            showDatePicker(true) }
        endData.setOnClickListener {
            ReportClient.saveCVPush(TAG, "endData")
            if (startDate.text.isNullOrEmpty()) {
                Toast.makeText(this, "请您先选择开工日期", Toast.LENGTH_SHORT).show()
            } else {
                showDatePicker(false)
            }
        }
        // The house name is filled in only when the passed house has a location with non-blank
        // latitude and longitude; otherwise house is kept but the name field stays empty, and
        // submission is blocked until a house is chosen again.
        house?.let {
            if (it.location != null && !it.getLat().isBlank() && !it.getLng().isBlank()) {
                showHouseName(it.name) }
        }
        // Both amount fields are limited to 9 characters.
        amountEdt.setMaxLength(9)
        ownerRedPackageEdt.setMaxLength(9)
        amountEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each edit recomputes the per-period amounts; text that is empty or unparseable
            // becomes 0.0, which shows "--".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    updateSettleAmounts(0.0)
                } else {
                    updateSettleAmounts(s.toString().parseDoubleOrZero())
                }
            }
        })
        amountEdt.setNeedFollow(true)
        ownerRedPackageEdt.setNeedFollow(true)
        // Retry re-requests the configuration and shows the loading state again.
        loadingLayout.setOnReloadClickListener {
            mPresenter.loadSettleConf(orderId)
            loadingLayout.showDataLoading() }
    }

    fun showHouseName(address:String){
        house_name?.let {
            it.text = address
        }
    }

    override fun setStatusBar() {
        super.setStatusBar()
        mBaseImmersionBar?.statusBarDarkFont(true)
        mBaseImmersionBar?.init()
    }

    companion object Launcher {
        /**
         * The address extra is added only for a non-null house, so a null house launches with the
         * order id alone.
         */
        fun launch(activity: Activity, orderID: String = "", house: NearbySearchHouse? = null) {
            house?.let { activity.startActivity<OrderSignRecordActivity>(
                    "orderID" to orderID, "address" to house) }
                    ?: activity.startActivity<OrderSignRecordActivity>(
                            "orderID" to orderID)
        }
    }

    /**
     * Filled by showSettleConfigs in the same order as settleConfs, so position i here belongs to
     * settleConfs[i].
     */
    private val settleAmountViews = mutableListOf<TextView>()

    @SuppressLint("SetTextI18n")
    private fun updateSettleAmounts(amount: Double) {
        // Nothing is computed before the configuration has arrived, because settleConfs is then
        // null.
        if (amount > 0) {
            settleConfs?.let { confs ->
                settleAmountViews.forEach { amountView ->
                    val settleConf = confs[settleAmountViews.indexOf(amountView)]
                    // Share = amount × collection_ratio, rounded half-up to 2 decimals; for
                    // example, 10000 with a ratio of 0.3 gives 3000.00元.
                    val ratio = BigDecimal(amount).multiply(BigDecimal(settleConf.collection_ratio))
                    val resultStr = ratio.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    amountView.text = "${resultStr}元"
                    // The rounded text is written back into the SettleConf, and that list is what
                    // the confirmation dialog later receives.
                    settleConf.amount = resultStr
                }
            }
        } else {
            // For zero or negative amounts only the labels are reset; any amount already stored in
            // settleConfs stays as it was.
            settleAmountViews.forEach {
                it.text = "--"
            }
        }
    }

    private fun checkAndSubmit() {
        val amount = amountEdt.text.toString()
        val startDate = startDate.text.toString()
        val endDate = endData.text.toString()
        val designerStr = designer.text.toString()
        val addressStr = house_name.text.toString()
        val redPackageStr = ownerRedPackageEdt.text.toString()
        // 验证日期
        val startD = startDate.parseTimestamp("yyyy年MM月dd日", 0L, false)
        val endD = endDate.parseTimestamp("yyyy年MM月dd日", 0L, false)
        // Checks run in order and only the first failure is shown: dates present, end after start,
        // amount present and positive, designer, house.
        when {
            startDate.isEmpty() -> {
                //消息提示，请选择开工时间
                Toast.makeText(this, "请选择开工日期", Toast.LENGTH_SHORT).show()}
            endDate.isEmpty() -> {
                Toast.makeText(this, "请选择竣工日期", Toast.LENGTH_SHORT).show()
            }
            // Dates that cannot be parsed count as 0, so an end date equal to or earlier than the
            // start date is rejected.
            startD?:0L >= endD?:0L -> {
                Toast.makeText(this, "竣工时间必须大于开工时间，请重新选择", Toast.LENGTH_SHORT).show()
            }
            amount.isEmpty() -> {
                Toast.makeText(this, "请输入签约合同金额", Toast.LENGTH_SHORT).show()
            }
            (amount.toDoubleOrNull() ?: 0.0) <= 0.0 -> {
                Toast.makeText(this, "签约合同金额不能为0", Toast.LENGTH_SHORT).show()
            }
            designerStr.isEmpty() -> {
                Toast.makeText(this, "请输入设计师名称", Toast.LENGTH_SHORT).show()
            }
            addressStr.isEmpty() || house == null -> {
                Toast.makeText(this, "请输入小区名称", Toast.LENGTH_SHORT).show()
            }
            else -> {
                // Cannot throw, since the branches above have already rejected any amount that
                // does not parse to a positive number.
                val amountDouble = amount.toDouble()
                val redPackageDouble = redPackageStr.parseDoubleOrZero()
                // A missing configuration becomes an empty list, so the dialog can still open.
                val recordDialog = ConfirmRecordInfoDialog.newInstance(amountDouble, redPackageDouble, settleConfs ?: mutableListOf())
                recordDialog.safeShow(supportFragmentManager)
                // Nothing is uploaded unless the user confirms in this dialog.
                recordDialog.onPositiveBtnClickListener = {
                    recordDialog.safeDismiss()
                    uploadRecord(startDate, endDate,amount, designerStr, house, redPackageStr)
                }
            }
        }
    }

    /**
     * The dates are sent as the string form of their parsed timestamps, and the amount is
     * normalised through Double, so "100" is sent as "100.0".
     */
    private fun uploadRecord(startDate: String, endDate: String, amount: String, designerStr: String, house: NearbySearchHouse?, redPackageStr: String) {
        val startTime = startDate.parseTimestamp("yyyy年MM月dd日", 0L, false).toString()
        val endTime = endDate.parseTimestamp("yyyy年MM月dd日", 0L, false).toString()
        val amountStr = amount.toDouble().toString()
        mPresenter.submitSettle(orderId, startTime, endTime, amountStr, "", designerStr, house, redPackageStr)
        val fm = supportFragmentManager
        // The progress dialog is shown only when state has not been saved, and never twice: if a
        // fragment with the tag is already added and its dialog is visible, it is left alone. Any
        // exception during showing is ignored.
        try {
            progressDialog.setMessage("数据提交中...")
            val fragment = fm.findFragmentByTag("progress_dialog_tag")
            if (!fm.isStateSaved) {
                if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                    (fragment as? DialogFragment)?.dialog?.let {
                        if (!it.isShowing) {
                            progressDialog.show(fm, "progress_dialog_tag")
                        }
                    }
                } else {
                    progressDialog.show(fm, "progress_dialog_tag")
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 显示日期选择器
     */
    private fun showDatePicker(isStart: Boolean) {
        val startDate = startDate.text.toString()
        val endData = endData.text.toString()
        // The current field texts are passed along so the picker can start from, or be limited by,
        // the dates already chosen.
        val workDateFragment = WorkDatePickerDialog.newInstance(startDate, endData, isStart)
        val fm = supportFragmentManager
        workDateFragment.show(fm, "datePicker")
        workDateFragment.dataListener = {
            if (isStart) {
                this.startDate.text = it
                // Picking a start date opens the end-date picker 200 ms later, so the two dates
                // are picked in a row.
                this.startDate.postDelayed({ showDatePicker(false) }, 200)
            } else {
                this.endData.text = it
            }
        }
        // Cancelling the end-date picker clears an end date that is not after the start date, so
        // an invalid pair never remains in the form.
        workDateFragment.cancelListener = {
            if (!isStart) {
                val startDate2 = this.startDate.text.toString()
                val endData2 = this.endData.text.toString()
                val startTime = startDate2.parseTimestamp("yyyy年MM月dd日", 0L, false)
                val endTime = endData2.parseTimestamp("yyyy年MM月dd日", 0L, false)
                if (startTime ?: 0L >= endTime ?: 0L) {
                    this@OrderSignRecordActivity.endData.text = ""
                }
            }
        }
    }

    /**
     * Creates the presenter and starts the configuration load with the orderId that initView read
     * from the intent.
     */
    override fun initData() {
        mPresenter = SettlePresenter(this, this)
        mPresenter.loadSettleConf(orderId)
        loadingLayout.showDataLoading()
    }

    override fun getInflateId(): Int {
        return R.layout.activity_order_sign_record
    }

    /**
     * Called by the presenter with the loaded configuration; it rebuilds the settlement rows.
     */
    override fun showSettleConfigs(list: List<SettleConf>) {
        loadingLayout.showDataLoadSuccess()
        settleAmountViews.clear()
        // Keeps the first child of settleLayout and removes the rows from an earlier load, so a
        // reload does not add duplicates.
        if (settleLayout.childCount > 1) {
            settleLayout.removeViews(1, settleLayout.childCount - 1)
        }
        settleLayout?.let {
            settleConfs = list.toMutableList()
            list.forEach { settleConf ->
                val view = View.inflate(this, R.layout.item_order_settle_conf, null)
                view.findViewById<TextView>(R.id.settleNameTv).text = settleConf.settle_name
                view.findViewById<TextView>(R.id.percentTv).text = settleConf.collection_ratio.formatPercent()
                val amountView = view.findViewById<TextView>(R.id.firstPeriodTv)
                settleAmountViews.add(amountView)
                it.addView(view)
            }
        }
    }

    private var house: NearbySearchHouse? = null

    private var orderId = ""

    /**
     * Request 1001 returns a house from the search screen and replaces the current one; with no
     * data, house becomes null and the name is cleared.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0x99 && resultCode == Activity.RESULT_OK) {
        } else if (requestCode == 1001 && Activity.RESULT_OK == resultCode) {
            house = data?.getParcelableExtra("search")
            showHouseName(house?.name ?: "")
        }
    }

    /**
     * Closes the submission progress dialog, using dismissAllowingStateLoss once state is saved.
     * It then shows a dialog that cannot be cancelled, whose only button posts
     * FinishOrderDetail(true) on EventBus and finishes this screen.
     */
    override fun onConfigLoaded() {
        try {
            if (progressDialog?.dialog != null && progressDialog.dialog!!.isShowing) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (ignored: Exception) {
        }
        CommonAlertDialog(this).apply {
            setTitle("提交成功")
            val htmlStr = "邀请业主查看备案信息并提交签约评价！\n<font color=\"#ff8635\">业主5星好评后将有助提升店铺服务分哦</font>"
            setMessage(Html.fromHtml(htmlStr))
            closeCancelBtn()
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setPositiveButton("我知道了", View.OnClickListener {
                EventBus.getDefault().post(FinishOrderDetail(true))
                finish()
            })
        }.show()
    }

    /**
     * Takes a View so it can serve as a layout click handler; the argument is not used.
     */
    fun searchAddress(v: View) {
        SearchAddressActivity.start(this)
    }

    /**
     * A failed configuration load shows the error in the loading layout, where the reload button
     * becomes available.
     */
    override fun showConfigError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    /**
     * A failed submission shows the message and closes the progress dialog, leaving the form as it
     * was so the user can resubmit.
     */
    override fun showSaveConfigError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        try {
            if (progressDialog?.dialog != null && progressDialog.dialog!!.isShowing) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (ignored: Exception) {
        }
    }

}
