/*
 * Shows the shop's promotion activities in a list and lets the user edit them or change their
 * status. Data flows from the presenter's listActiveShops into showActiveList or showActiveError,
 * which fill the adapter and switch the loading layout. Tapping an item picks a screen or dialog
 * from its status and type. Edit and disable calls show a progress dialog, and the presenter's
 * callbacks dismiss it and reload the list. The list is also reloaded on pull-to-refresh, on a
 * result for request code 153, and on a VouchersChange event, received through an EventBus
 * registration kept from initView until onDestroy.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.fragment.safeDismiss
import com.cylerio.baselib.fragment.safeShow
import com.cylerio.baselib.activity.interfaces.showProgress
import com.cylerio.baselib.activity.interfaces.dismissProgress
import com.cylerio.company.R
import unnamed.ShopActiveAdapter
import com.cylerio.company.model.bean.ShopActive
import com.cylerio.company.model.bean.VouchersChange
import unnamed.ShopActivePresenter
import com.cylerio.company.widget.ActiveStatusChangeDialog
import com.cylerio.company.widget.InputWithDialog
import com.cylerio.networklib.push.ReportClient
import kotlinx.android.synthetic.main.activity_shop_active.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.ActivityLauncher
import unnamed.DensityUtil
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration as DividerDecoration
import unnamed.ShopActiveContract

class ShopActiveActivity : ActionBarActivity(), ShopActiveContract.ShopActiveView {

    /**
     * Lazy, so the adapter exists only once initView first touches it.
     */
    private val mAdapter: ShopActiveAdapter by lazy { ShopActiveAdapter() }
    /**
     * The presenter gets this activity twice, as its constructor takes it in two roles; lazy
     * creation means the first use builds it.
     */
    private val mPresenter: ShopActivePresenter by lazy { ShopActivePresenter(this, this) }

    companion object Launcher {
        @JvmStatic
        fun start(act: Activity) {
            ActivityLauncher.startActivity(act, ShopActiveActivity::class.java, emptyArray())
        }
    }

    override fun getInflateId(): Int = R.layout.activity_shop_active

    override fun initView() {
        // Registered here rather than in onCreate, so onEventVouchersChange can fire only after
        // the view is set up; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, { _ -> onBackPressed() })
        actionBar.setActionBarTitle("商家活动")
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.addItemDecoration(DividerDecoration.Builder(this)
                .size(DensityUtil.dpToPx(this, 8))
                .color(Color.parseColor("#f5f5f5"))
                .build())
        recyclerView?.adapter = this@ShopActiveActivity.mAdapter
        recyclerView?.isNestedScrollingEnabled = false
        // The reload button reruns initData, which resets the layout to its loading state and asks
        // for the list again.
        loadingLayout.setOnReloadClickListener(View.OnClickListener {
            initData()
        })
        this@ShopActiveActivity.refreshLayout.setOnRefreshListener {
            this@ShopActiveActivity.mPresenter.listActiveShops()
        }
        // Only pull-down refresh is used; each refresh fetches the whole list again.
        this@ShopActiveActivity.refreshLayout.setEnableLoadMore(false)
        // An item with status 0 opens its editor straight away: type 1 opens the coupon screen for
        // a result, type 4 opens voucher creation, and any other type, such as 2, gets the text
        // dialog. Any other status shows the status dialog first. If the adapter data is null,
        // nothing happens.
        mAdapter.setOnItemClickListener { position ->
            val item: ShopActive? = mAdapter.data?.get(position)
            if (item != null) {
                if (item.status == 0) {
                    when (item.type) {
                        1 -> {
                            //自定义优惠劵
                            CustomCouponActivity.start(this, item, 153)
                        }
                        4 -> {
                            //代金券
                            VouchersAddActivity.start(this)
                        }
                        else -> {
                            showEditDialog(item)
                        }
                    }
                } else {
                    showStatusChangeDialog(item)
                }

                // Reporting runs after the navigation for every status; types outside 1 to 4 send
                // no report.
                when (item.type) {
                    1 -> { ReportClient.saveCVPush(TAG, "btnCustomCoupon") }
                    2 -> { ReportClient.saveCVPush(TAG, "btnDDL") }
                    3 -> { ReportClient.saveCVPush(TAG, "btnQYL") }
                    4 -> { ReportClient.saveCVPush(TAG, "btnVouchers") }
                }
            }
        }
    }

    override fun setStatusBar() {
        super.setStatusBar()
        mBaseImmersionBar?.statusBarDarkFont(true)
        mBaseImmersionBar?.init()
    }

    private fun showStatusChangeDialog(item: ShopActive) {
        val dialog = ActiveStatusChangeDialog.newInstance(item.status)
        // Button type 1 disables the activity and type 0 edits it; any other value does nothing.
        dialog.onBtnClickListener = { type ->
            if (type == 1) {
                //下架
                mPresenter.disableActivity(item.type)
                // The progress dialog stays up until a presenter callback that calls
                // dismissProgress runs.
                showProgress(supportFragmentManager)
            } else if (type == 0) {
                //编辑
                when (item.type) {
                    1 -> {
                        //自定义优惠劵
                        CustomCouponActivity.start(this, item, 153)
                    }
                    4 -> {
                        //代金券
                        if (item.status == 0) {
                            VouchersAddActivity.start(this)
                        } else {
                            VouchersListActivity.start(this)
                        }
                    }
                    else -> {
                        showEditDialog(item)
                    }
                }
            }
        }
        dialog.safeShow(supportFragmentManager, "active")
    }

    private fun showEditDialog(item: ShopActive) {
        val dialog = InputWithDialog.newInstance(item.content)
        dialog.setBtnClickListener {
            // The text entered in the dialog becomes the activity's new content for this type.
            mPresenter.addActivity(item.type, it)
            showProgress(supportFragmentManager)
            dialog.safeDismiss()
        }
        dialog.safeShow(supportFragmentManager, "edit")
    }

    override fun initData() {
        mPresenter.listActiveShops()
        // The loading state shown here is replaced by showDataLoadSuccess or showDataLoadFailed
        // when the presenter answers.
        loadingLayout.showDataLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 153 matches the request code passed to CustomCouponActivity.start, so only a saved
        // coupon edit triggers the reload.
        if (requestCode == 153 && resultCode == Activity.RESULT_OK) {
            mPresenter.listActiveShops()
        }
    }

    override fun showActiveList(activeList: MutableList<ShopActive>) {
        // finishRefresh stops the pull-to-refresh indicator whether the load came from a pull or
        // from initData.
        refreshLayout.finishRefresh()
        mAdapter.data = activeList
        loadingLayout.showDataLoadSuccess()
    }

    override fun showActiveError(msg: String) {
        refreshLayout.finishRefresh()
        // The list is replaced with an empty one, so no stale items stay behind the failure
        // message.
        mAdapter.data = ArrayList()
        loadingLayout.showDataLoadFailed(msg)
    }

    override fun onActiveLoaded() {
        // After a successful change, the list is fetched again so each item shows its new status
        // and content.
        dismissProgress()
        Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show()
        mPresenter.listActiveShops()
    }

    override fun onActiveRefresh() {
        dismissProgress()
        Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show()
        mPresenter.listActiveShops()
    }

    override fun showRefreshActiveError(msg: String) {
        dismissProgress()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    @Subscribe
    fun onEventVouchersChange(event: VouchersChange) {
        // A voucher change made on another screen reloads this list so the voucher item stays
        // current.
        mPresenter.listActiveShops()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, EventBus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    override fun showActiveDeleteError(msg: String) {
        dismissProgress()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
