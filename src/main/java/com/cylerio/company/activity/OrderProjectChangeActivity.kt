/*
 * Lets the user build a list of project change items, each with a title and fee, keeps a running
 * fee total, and submits the list for one order. initView seeds the adapter with one empty item,
 * wires add and delete so the add button hides at 20 items, and recomputes the total on deletes
 * and amount edits. Submitting validates every item, asks for confirmation, then
 * SubmitClickListener shows the progress dialog and sends the list as JSON through the presenter.
 * The presenter answers through onFeedbackSent or showFeedbackError, and both close the progress
 * dialog first.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.google.gson.Gson
import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.baselib.utils.hideSoftInput
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderStatusChangeEvent
import com.cylerio.company.model.bean.ProjectChange

import kotlinx.android.synthetic.main.activity_order_project_change.*

import org.greenrobot.eventbus.EventBus

import unnamed.ActivityLauncher
import unnamed.CostApplyPresenter
import unnamed.FeedbackContract2
import unnamed.ProjectChangeAdapter
import unnamed.RemarkTimePicker
import unnamed.StringUtils

class OrderProjectChangeActivity : ActionBarActivity(), FeedbackContract2.FeedbackView {

    /**
     * Neither object exists until first read through the delegated presenter and adapter
     * properties further down.
     */
    private val presenterLazy = lazy { CostApplyPresenter(this, this) }
    private val adapterLazy = lazy { ProjectChangeAdapter() }

    /**
     * Filled from the "orderID" extra in initView, or empty if it is missing, and sent unchanged
     * with the submitted list.
     */
    private var orderId: String = ""

    companion object Launcher {
        /**
         * The order ID is passed under the key "orderID", which is the key initView reads back;
         * requestCode defaults to 144.
         */
        fun start(
                act: Activity,
                orderID: String = "",
                requestCode: Int = 144
        ) {
            ActivityLauncher.start(
                    act,
                    OrderProjectChangeActivity::class.java, requestCode,
                    "orderID" to orderID
            )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        orderId = intent.getStringExtra("orderID") ?: ""

        // BackClickListener passes the action bar's context rather than the clicked view, so the
        // back press goes to the activity that owns that context.
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackClickListener(this) {
            // Checked as Any so that the Fragment branch is allowed
            val receiver: Any = it
            when (receiver) {
                is Activity -> receiver.onBackPressed()
                is Fragment -> receiver.activity?.onBackPressed()
            }
        })
        actionBar.setActionBarTitle("添加变更单")

        // A fresh list replaces any earlier data and gets one empty item, so the form opens with a
        // single project row.
        adapter.data = arrayListOf()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.data?.add(ProjectChange())
        adapter.notifyDataSetChanged()

        // Adding itself is not limited; the cap comes from hiding the button: with 19 items, one
        // more add makes 20 and the button becomes GONE.
        btnAdd.setOnClickListener { _ ->
            hideSoftInput()
            adapter.data?.add(ProjectChange())
            if (adapter.data != null) {
                adapter.notifyDataSetChanged()
                val data = adapter.data
                val size = data?.size ?: 0
                // No more items can be added once there are 20
                btnAdd.visibility = if (size >= 20) {
                    View.GONE
                } else View.VISIBLE
            }
        }
        // Deleting recomputes the total and can bring the button back: going from 20 items to 19
        // makes it VISIBLE again.
        adapter.onDeleteClick = { position ->
            hideSoftInput()
            adapter.data?.removeAt(position)
            if (adapter.data != null) {
                adapter.notifyDataSetChanged()
                updateTotal()
                val data = adapter.data
                val size = data?.size ?: 0
                btnAdd.visibility = if (size >= 20) {
                    View.GONE
                } else View.VISIBLE
            }
        }
        adapter.onAmountChange = { _ ->
            updateTotal()
        }

        btnSubmit.setOnClickListener {
            validateInput()
        }
    }

    override fun setStatusBar() {
        super.setStatusBar()
        mBaseImmersionBar?.keyboardEnable(true)
        mBaseImmersionBar?.init()
    }

    /**
     * Adds up total_fee as a Long across all items, so fees of 150 and 250 give 400, which
     * formatF2Y formats before 元 is appended. An empty list shows the formatted value of 0.
     */
    private fun updateTotal() {
        val data = adapter.data ?: return
        var price: Long = 0
        data.forEach { projectChange ->
            price += projectChange.total_fee
        }
        totalAmountTv.text = "${formatF2Y(price)}元"
    }

    /**
     * Checks items in order and stops at the first one with an empty title or a fee of zero or
     * less, naming it by a 1-based position, so a bad second item reports 项目2. The confirmation
     * dialog opens only when every item passes.
     */
    private fun validateInput() {
        adapter.data?.let { data ->
            var isStop = false
            for (change: ProjectChange in data) {
                if (StringUtils.isEmpty(change.title)) {
                    Toast.makeText(this, "请输入项目${data.indexOf(change) + 1}名称", Toast.LENGTH_SHORT).show()
                    isStop = true
                    break
                } else if (change.total_fee <= 0) {
                    Toast.makeText(this, "请输入项目${data.indexOf(change) + 1}金额", Toast.LENGTH_SHORT).show()
                    isStop = true
                    break
                }
            }

            if (!isStop) {
                val dialog = CommonAlertDialog(this)
                dialog.setTitle("温馨提示")
                dialog.setMessage("确认提交该变更申请至业主？")
                dialog.setNegativeButton("取消", CancelClickListener(dialog))
                dialog.setPositiveButton("确认", SubmitClickListener(dialog, this))
                dialog.show()
            }
        }
    }

    override fun initData() {
        // Posting to btnAdd's queue makes the reminder dialog run on a later main-thread pass
        // instead of inside initData.
        btnAdd?.post {
            RemarkTimePicker.showReminderDialog(this@OrderProjectChangeActivity)
        }
    }

    /**
     * The progress dialog is dismissed only if it is showing; once state is saved,
     * dismissAllowingStateLoss is used instead of dismiss. Any exception is ignored, so the toast,
     * the event with code 2 and finish still run.
     */
    override fun onFeedbackSent() {
        try {
            if (progressDialog?.dialog != null) {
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
        Toast.makeText(this, "提交变更申请成功！", Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(OrderStatusChangeEvent(2))
        finish()
    }

    /**
     * Uses the same dismissal as on success but leaves the screen and its list in place, so the
     * user can edit and submit again.
     */
    override fun showFeedbackError(msg: String) {
        try {
            if (progressDialog?.dialog != null) {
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

    private val presenter: CostApplyPresenter by presenterLazy
    private val adapter: ProjectChangeAdapter by adapterLazy

    override fun getInflateId(): Int = R.layout.activity_order_project_change

    class BackClickListener(private val bar: IActionBar, private val callback: (Context) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            callback(bar.actionBar.context)
        }
    }

    private class CancelClickListener(private val dialog: CommonAlertDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    }

    /**
     * Closes the confirmation dialog, tries to show the shared progress dialog, then serializes
     * the whole adapter list with Gson. The request is sent even if showing the dialog was skipped
     * because state was saved or failed with an exception.
     */
    private class SubmitClickListener(private val dialog: CommonAlertDialog, private val activity: OrderProjectChangeActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            dialog.dismiss()
            val supportFragmentManager = activity.supportFragmentManager
            try {
                activity.progressDialog.setMessage("正在加载...")
                val fragment = supportFragmentManager.findFragmentByTag("progress_dialog_tag")
                if (!supportFragmentManager.isStateSaved) {
                    // If a fragment with this tag is already present, it is shown again only when
                    // it is a DialogFragment whose dialog is not showing, so the same dialog is
                    // not added twice.
                    if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                        if ((fragment as? android.support.v4.app.DialogFragment)?.dialog?.isShowing == false)
                            activity.progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                    } else {
                        activity.progressDialog.show(supportFragmentManager, "progress_dialog_tag")
                    }
                }
            } catch (e: Exception) {
            }

            val list = activity.adapter.data
            activity.presenter.applyCost(activity.orderId, Gson().toJson(list))
        }
    }
}
