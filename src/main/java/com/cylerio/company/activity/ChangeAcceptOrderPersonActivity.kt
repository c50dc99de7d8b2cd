/*
 * Lets the user pick a new order owner for a batch of orders and submits the reassignment. The
 * order batch arrives as one string extra that start packs into the intent and initView reads
 * back. initData shows a loading state and asks the presenter for the shop users, which come back
 * through showOrderPossessors or showError. The next button requires a selected row, asks for
 * confirmation, then shows progress and sends the chosen shopUserId with the order string to the
 * presenter. The presenter answers through finishAction or showActionError.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.baselib.weight.CommonAlertDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderPossessor
import com.cylerio.company.model.bean.OrderStatusChangeEvent

import kotlinx.android.synthetic.main.activity_change_accept_person.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import unnamed.OrderPossessorContract
import unnamed.PossessorAdapter
import unnamed.ShopUserAllotPresenter

class ChangeAcceptOrderPersonActivity : ActionBarActivity(), OrderPossessorContract.View2 {

    companion object {
        fun start(activity: Activity, orderArr: String) {
            // The extra key "orderArr" must stay identical to the key read in initView, or the
            // screen finishes at once.
            activity.startActivity<ChangeAcceptOrderPersonActivity>("orderArr" to orderArr)
        }
    }

    /**
     * Built lazily on first access, which happens in initData or at submit time, so the activity
     * is fully constructed before it is passed in.
     */
    val presenter by lazy { ShopUserAllotPresenter(this, this) }

    val adapter = PossessorAdapter()

    /**
     * Written only in initView and read unchanged by ConfirmAssignListener as the payload for
     * allotShopUsers.
     */
    var orderArr = ""
        private set

    override fun getInflateId() = R.layout.activity_change_accept_person

    override fun initView() {
        orderArr = intent.getStringExtra("orderArr") ?: ""
        // A missing extra becomes an empty string through the elvis operator, so both the missing
        // and the blank case show a toast and close the screen before any listeners are wired.
        if (orderArr.isBlank()) {
            toast("获取订单列表失败 请重试...")
            finish()
            return
        }
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, BackButtonListener(this, BackPressAction))
        actionBar.setActionBarTitle("请选择新的跟单人")
        with(personRecyclerView) {
            layoutManager = LinearLayoutManager(this@ChangeAcceptOrderPersonActivity)
            adapter = this@ChangeAcceptOrderPersonActivity.adapter
        }
        // notifyDataSetChanged redraws every row so the list reflects the position just passed to
        // selectPosition.
        adapter.setOnItemClickListener {
            adapter.selectPosition(it)
            adapter.notifyDataSetChanged()
        }
        previousBtn.setOnClickListener { finish() }
        nextBtn.setOnClickListener(NextButtonListener(this))
    }

    override fun initData() {
        loadingLayout.showDataLoading()
        presenter.loadShopUsers()
    }

    override fun showOrderPossessors(acceptData: List<OrderPossessor>) {
        loadingLayout.showDataLoadSuccess()
        // The adapter receives a mutable copy, so later edits to the adapter's list do not touch
        // the presenter's list.
        adapter.data = acceptData.toMutableList()
    }

    override fun finishAction() {
        closeProgressDialog()
        // The event is posted before finish so that listeners elsewhere can refresh their order
        // lists.
        EventBus.getDefault().post(OrderStatusChangeEvent(1))
        toast("修改成功")
        finish()
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    override fun showActionError(msg: String) {
        toast(msg)
        closeProgressDialog()
    }

    // Shows the shared progress dialog unless it is already attached and showing.
    private fun showProgressDialog(message: String) {
        val fragmentManager = supportFragmentManager
        try {
            progressDialog.setMessage(message)
            val fragment = fragmentManager.findFragmentByTag("progress_dialog_tag")
            // Once state is saved, showing a DialogFragment commits a transaction that can throw,
            // so the dialog is skipped entirely.
            if (!fragmentManager.isStateSaved) {
                // If a fragment with the tag is already present, it is shown again only when its
                // dialog exists and is hidden, so the same fragment is not added twice.
                if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                    val dialogFragment = fragment as? DialogFragment
                    if (dialogFragment != null) {
                        val dialog = dialogFragment.dialog
                        if (dialog != null && !dialog.isShowing) {
                            progressDialog.show(fragmentManager, "progress_dialog_tag")
                        }
                    }
                } else {
                    progressDialog.show(fragmentManager, "progress_dialog_tag")
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun closeProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.dialog != null) {
                val dialog = progressDialog.dialog!!
                if (dialog.isShowing) {
                    // After state is saved, dismiss would throw, so dismissAllowingStateLoss is
                    // used instead.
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

    private class BackButtonListener(private val bar: IActionBar,
                                     private val action: (Context) -> Unit)
        : View.OnClickListener {

        override fun onClick(v: View?) {
            action(bar.actionBar.context)
        }
    }

    /**
     * Calls onBackPressed on the object behind the action bar's context when that object is an
     * Activity or Fragment.
     */
    private object BackPressAction : (Context) -> Unit {

        override fun invoke(context: Context) {
            val receiver: Any = context
            if (receiver is Activity) {
                receiver.onBackPressed()
            } else if (receiver is Fragment) {
                receiver.activity?.onBackPressed()
            }
        }
    }

    private class NextButtonListener(val activity: ChangeAcceptOrderPersonActivity)
        : View.OnClickListener {

        override fun onClick(v: View?) {
            // Null means no row was selected, so the user is prompted and no dialog opens.
            val possessor = activity.adapter.getSelectedPossessor()
            if (possessor == null) {
                activity.toast("请选择新的跟单人")
                return
            }
            val dialog = CommonAlertDialog(activity)
            dialog.setTitle("确定将所选的订单分配给\"${possessor.name}\"")
            dialog.setMessage("分配成功后，将由${possessor.name}继续跟单，" +
                    "且这些订单只有管理员和${possessor.name}可见")
            dialog.setPositiveButton("确定", ConfirmAssignListener(dialog, this, possessor))
            dialog.setNegativeButton("取消", CancelAssignListener(dialog))
            dialog.show()
        }

        private class ConfirmAssignListener(private val dialog: CommonAlertDialog,
                                            private val listener: NextButtonListener,
                                            private val possessor: OrderPossessor)
            : View.OnClickListener {

            /**
             * Progress appears before the request, and the confirm dialog closes right after the
             * request is sent. Both finishAction and showActionError later close the progress
             * dialog.
             */
            override fun onClick(v: View?) {
                listener.activity.showProgressDialog("提交中...")
                listener.activity.presenter
                        .allotShopUsers(possessor.shopUserId, listener.activity.orderArr)
                dialog.dismiss()
            }
        }

        private class CancelAssignListener(private val dialog: CommonAlertDialog)
            : View.OnClickListener {

            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }
    }
}
