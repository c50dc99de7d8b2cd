/*
 * Screen where the user enters the name and mobile number of one order staff member, driven by a
 * StaffCheck that says which inputs are required. start() passes the StaffCheck as an extra,
 * initView reads it and shows or hides the inputs through updateViews, and initData asks
 * AcceptUserPresenter to load fresh data, which comes back through showStaffCheck or
 * showStaffAuditError. Pressing btnAdd runs validateInput and then submitStaffInfo, which sends a
 * JSON list to the presenter and shows a progress dialog until showStaffError or
 * showStaffSubmitError dismisses it. The isOrdinaryNeeded and isUrgentNeeded flags are set by
 * updateViews and read later by validation and submission. mPresenter is assigned in initView, so
 * initData and the click handler must not run before initView.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.view.View
import android.widget.Toast

import com.google.gson.Gson
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderStaffSetEvent
import com.cylerio.company.model.bean.StaffCheck
import com.cylerio.company.model.bean.StaffInfo
import com.cylerio.networklib.push.ReportClient

import java.util.ArrayList

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_order_staff_set.*

import org.greenrobot.eventbus.EventBus

import unnamed.AcceptUserPresenter
import unnamed.ActivityLauncher
import unnamed.CallUtil
import com.gyf.barlibrary.ImmersionBar
import unnamed.StaffCheckContract

class OrderStaffSetActivity : ActionBarActivity(), StaffCheckContract.StaffCheckView {

    private var immersionBar: ImmersionBar? = null

    private lateinit var mPresenter: AcceptUserPresenter

    private var staffCheck: StaffCheck? = null

    /**
     * Set by updateViews from ordinary.need == 1. When false, the first input group is hidden,
     * validation is skipped, and an empty list is submitted.
     */
    private var isOrdinaryNeeded = true

    /**
     * Set by updateViews from urgent.need == 1 and read only in submitStaffInfo.
     */
    private var isUrgentNeeded = true

    companion object {
        @JvmStatic
        fun start(act: Activity, staffCheck: StaffCheck) {
            // Passes the StaffCheck under the key "staffCheck", which initView reads back with
            // getParcelableExtra.
            ActivityLauncher.startActivity(act, OrderStaffSetActivity::class.java, *arrayOf("staffCheck" to staffCheck))
        }
    }

    override fun getInflateId(): Int {
        return R.layout.activity_order_staff_set
    }

    override val loadingLayout: DataLoadingLayout get() {
        return data_loading_layout
    }

    override fun initView() {
        // Null if the extra is missing. updateViews then shows an error toast and finishes the
        // activity.
        staffCheck = intent.getParcelableExtra("staffCheck")
        immersionBar = ImmersionBar.with(this)
        immersionBar!!.keyboardEnable(true)
        immersionBar!!.init()
        ImmersionBar.setStatusBarView(this, statusBarView)
        ib_back.setOnClickListener {
            ReportClient.saveCVPush(TAG,"onBackPressed")
            onBackPressed() }
        btnAdd.setOnClickListener { validateInput() }
        updateViews()
        mPresenter = AcceptUserPresenter(this, this)
        // Reload from the failure state runs initData again, which repeats the presenter load.
        loadingLayout.setOnReloadClickListener { initData() }
    }

    override fun setStatusBar() {
        super.setStatusBar()
        mBaseImmersionBar?.keyboardEnable(true)
        mBaseImmersionBar?.init()
    }

    private fun updateViews() {
        if (staffCheck != null) {
            val visibility: Int
            // need == 1 shows set1, notice1 and userInfoLayout1. Any other value hides all three
            // with GONE.
            with(staffCheck!!) {
                if (ordinary.need == 1) {
                    isOrdinaryNeeded = true
                    visibility = View.VISIBLE
                } else {
                    isOrdinaryNeeded = false
                    visibility = View.GONE
                }
                set1.visibility = visibility
                notice1.visibility = visibility
                userInfoLayout1.visibility = visibility

                if (urgent.need == 1) {
                    isUrgentNeeded = true
                }else{
                    isUrgentNeeded = false
                }
            }
        } else {
            Toast.makeText(this, "查询接单员信息有误", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * 验证输入的合法性
     */
    private fun validateInput() {

        // Checks run in a fixed order: blank name, then blank mobile, then mobile format, and only
        // the first failure is reported. Each check applies only when isOrdinaryNeeded, so without
        // it the method goes straight to submission.
        if (nameContent1.text.isNullOrBlank()
                && isOrdinaryNeeded) {
            Toast.makeText(this, "请填写接单员姓名", Toast.LENGTH_SHORT).show()
            return
        }
        if (mobileContent1.text.isNullOrBlank()
                && isOrdinaryNeeded) {
            Toast.makeText(this, "请填写接单员手机号", Toast.LENGTH_SHORT).show()
            return
        }
        if (!CallUtil.isMobileNumber(mobileContent1.text.toString()) && isOrdinaryNeeded) {
            Toast.makeText(this, "接单员号码格式有误", Toast.LENGTH_SHORT).show()
            return
        }

        submitStaffInfo()
        ReportClient.saveCVPush(TAG,"submitUserJson")
    }

    /**
     * 提交接单员信息
     */
    private fun submitStaffInfo() {

        // With the ordinary inputs required, this is one StaffInfo of the entered name, the mobile
        // and "0", so Gson produces a one-element JSON array. Otherwise it is an empty list, which
        // Gson writes as "[]".
        val staffInfos: List<StaffInfo>
        if (isUrgentNeeded && isOrdinaryNeeded) {
            staffInfos = mutableListOf(StaffInfo(nameContent1.text
                    .toString(), mobileContent1.text.toString(), "0"))
        } else if (isOrdinaryNeeded) {
            staffInfos = mutableListOf(StaffInfo(nameContent1.text
                    .toString(), mobileContent1.text.toString(), "0"))
        } else {
            staffInfos = ArrayList()
        }

        val staffInfoJson = Gson().toJson(staffInfos)
        mPresenter.submitAcceptUser(staffInfoJson)


        // 隐藏键盘
        hideSoftInput(this, btnAdd)
        //禁止Button按钮
        btnAdd.isEnabled = false
        val manager = supportFragmentManager
        try {
            progressDialog.setMessage("提交中...")
            val fragment: Fragment? = manager.findFragmentByTag("progress_dialog_tag")
            // Showing a dialog fragment after the state is saved throws, so the dialog is simply
            // not shown in that case.
            if (!manager.isStateSaved) {
                // an attached progress dialog that is already showing, or has no dialog, is left alone
                if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                    // A fragment under this tag that is not a DialogFragment also ends the method
                    // without showing the dialog.
                    val dialogFragment = fragment as? DialogFragment ?: return
                    val dialog: Dialog? = dialogFragment.dialog
                    if (dialog == null || dialog.isShowing) {
                        return
                    }
                }
                progressDialog.show(manager, "progress_dialog_tag")
            }
        } catch (e: Exception) {
        }

    }

    override fun initData() {
        mPresenter.loadAcceptUser()
        loadingLayout.showDataLoading()
    }

    /**
     * Although named as an error callback, this path dismisses the dialog, opens
     * StaffSetSuccessActivity with the entered name and an empty string, and finishes.
     */
    override fun showStaffError(msg: String) {
        try {
            if (progressDialog != null && progressDialog.dialog != null && progressDialog.dialog!!
                    .isShowing) {
                // After the state is saved a plain dismiss would throw, so the state-loss variant
                // is used.
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }

        StaffSetSuccessActivity.start(this, nameContent1.text.toString(), "")
        finish()
    }

    override fun showStaffSubmitError(msg: String) {
        try {
            if (progressDialog != null && progressDialog.dialog != null && progressDialog.dialog!!
                    .isShowing) {
                if (progressDialog.isStateSaved) {
                    progressDialog.dismissAllowingStateLoss()
                } else {
                    progressDialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }

        // Re-enables the button disabled in submitStaffInfo so the user can correct the input and
        // retry.
        btnAdd.isEnabled = true
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showStaffAuditError(msg: String) {
        // Shows the failure inside the loading layout, whose reload listener set in initView calls
        // initData.
        loadingLayout.showDataLoadFailed(msg)
    }

    override fun showStaffCheck(staffCheck: StaffCheck) {
        this.staffCheck = staffCheck
        updateViews()
        loadingLayout.showDataLoadSuccess()
        // need_accept_user == 0 means no input is required. The method then posts
        // OrderStaffSetEvent(true), shows a toast and closes. Any other value leaves the form
        // open.
        if (staffCheck.need_accept_user == 0) {
            EventBus.getDefault().post(OrderStaffSetEvent(true))
            Toast.makeText(this, "接单员已经设置完成", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        // immersionBar stays null if initView never ran.
        if (immersionBar != null) {
            immersionBar!!.destroy()
        }
    }
}
