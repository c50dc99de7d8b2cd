/*
 * Shows the user's vouchers in a pull-to-refresh list and lets a tapped voucher be deleted.
 * Loading and deleting go through CouponPresenter, which reports back through the VoucherView
 * callbacks: showVouchers or showVoucherError after a load, and showVoucherCount or
 * showVoucherActionError after a delete. A tap shows a progress dialog and sends the voucher's
 * ckey and list position. The matching callback closes that dialog, then either removes the same
 * row or shows a toast. A successful delete also posts a VouchersChange event on the default
 * EventBus.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.cylerio.base.R as BaseR
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.activity.interfaces.IActionBar
import com.cylerio.baselib.weight.CommonProgressDialog
import com.cylerio.company.R
import com.cylerio.company.model.bean.Vouchers
import com.cylerio.company.model.bean.VouchersChange

import kotlinx.android.synthetic.main.activiy_voucher_list.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

import unnamed.CouponPresenter
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.VoucherContract
import unnamed.VoucherListAdapter

class VouchersListActivity : ActionBarActivity(), VoucherContract.VoucherView {

    companion object Launcher {
        @JvmStatic
        fun start(act: Activity) {
            // Launches through Anko with no extras.
            act.startActivity<VouchersListActivity>()
        }
    }

    private val mAdapter: VoucherListAdapter by lazy {
        VoucherListAdapter()
    }

    private val mPresenter: CouponPresenter by lazy {
        // The activity is passed for both constructor arguments, and it also receives the view
        // callbacks.
        CouponPresenter(this, this)
    }

    override fun initView() {
        actionBar.setLeftImgBtn(BaseR.drawable.ic_back_gray,
                BackClickListener(this, { onBackPressed() }))
        actionBar.setActionBarTitle("代金券")
        actionBar.mImgBtnRight.visibility = View.GONE
        actionBar.mTxtBtnRight.apply {
            visibility = View.VISIBLE
            text = "新增"
            textColor = resources.getColor(R.color.color_ff8635)
            visibility = View.VISIBLE
            setOnClickListener {
                VouchersAddActivity.start(this@VouchersListActivity)
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // Paging is off, so a pull always reloads the whole list through the presenter.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                mPresenter.loadReceiveCoupons()
            }
        })
        mAdapter.listener = { position ->
            mAdapter.data?.get(position)?.let { coupon ->
                val manager = supportFragmentManager
                try {
                    progressDialog.setMessage("正在加载...")
                    val fragment = manager.findFragmentByTag("progress_dialog_tag")
                    // Showing a fragment after state is saved throws IllegalStateException, so the
                    // dialog is skipped then, but the delete below still runs.
                    if (!manager.isStateSaved) {
                        // an already attached dialog is only shown again when it is hidden
                        if (fragment != null && (fragment.isAdded || fragment.isRemoving || fragment.isVisible)) {
                            val dialog = (fragment as? DialogFragment)?.dialog
                            if (dialog != null && !dialog.isShowing) {
                                progressDialog.show(manager, "progress_dialog_tag")
                            }
                        } else {
                            progressDialog.show(manager, "progress_dialog_tag")
                        }
                    }
                } catch (e: Exception) {
                }
                // The position goes to the presenter so that showVoucherCount can remove the same
                // row when the delete succeeds.
                mPresenter.deleteCoupon(coupon.ckey, position)
            }
        }
    }

    override fun initData() {
        mPresenter.loadReceiveCoupons()
        // The placeholder stays up until showVouchers or showVoucherError replaces it.
        loadingLayout.showDataLoading()
    }

    override fun getInflateId(): Int {
        return R.layout.activiy_voucher_list
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reloads the list when the running activity receives a new intent.
        mPresenter.loadReceiveCoupons()
    }

    override fun showVouchers(list: List<Vouchers>) {
        // The list is copied into a mutable one so that showVoucherCount can call removeAt on it.
        mAdapter.data = list.toMutableList()
        loadingLayout.showDataLoadSuccess()
        // Stops the pull-to-refresh animation on success; showVoucherError does the same on
        // failure.
        refreshLayout?.finishRefresh()
    }

    override fun showVoucherError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
        refreshLayout?.finishRefresh()
    }

    override fun showVoucherCount(position: Int) {
        try {
            if (progressDialog != null && progressDialog.dialog != null) {
                val dialog: CommonProgressDialog = progressDialog.dialog!!
                if (dialog.isShowing) {
                    // dismiss after state is saved would throw, so dismissAllowingStateLoss is
                    // used in that case.
                    if (progressDialog.isStateSaved) {
                        progressDialog.dismissAllowingStateLoss()
                    } else {
                        progressDialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
        }
        // The event is posted before the row is removed, with the flag set to true.
        EventBus.getDefault().post(VouchersChange(true))
        mAdapter.data?.removeAt(position)
        mAdapter.notifyItemRemoved(position)
        // For example, deleting position 1 from three vouchers leaves two, so the list stays
        // visible. Deleting the only voucher leaves zero, so the empty-state message is shown
        // instead.
        if ((mAdapter.data?.size ?: 0) == 0) {
            loadingLayout.showDataLoadFailed("暂无代金券信息")
        } else {
            loadingLayout.showDataLoadSuccess()
        }
    }

    override fun showVoucherActionError(msg: String) {
        try {
            if (progressDialog != null && progressDialog.dialog != null) {
                val dialog: CommonProgressDialog = progressDialog.dialog!!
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
        // On failure the row is kept and only the message is shown.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }


    /**
     * Hands the action bar's Context to the callback on each click.
     */
    class BackClickListener(private val bar: IActionBar,
                            private val callback: (Context) -> Unit) : View.OnClickListener {

        override fun onClick(v: View?) {
            val context: Context = bar.actionBar.context
            callback.invoke(context)
        }
    }
}
