/*
 * Loads store fee data through StoreFeePresenter2 and shows either the remaining count of member
 * products or the traffic product balance, with a two-tab pager beneath. initView creates the
 * presenter, so it must run before initData, whose safe-call load is otherwise skipped. The
 * presenter answers through showStoreFee or showError, and showStoreFee stores both values in
 * updateFeeView. Tapping the title opens AccountBalanceDialog, which switches between the two
 * views using the stored values. EventBus registration in initView is paired with unregistering in
 * onDestroy, and a PaySuccessFinish event closes the screen.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.fragment.safeShow
import com.cylerio.company.R
import com.cylerio.company.activity.product.RechargeActivity
import com.cylerio.company.model.bean.PaySuccessFinish
import com.cylerio.company.model.bean.StoreFeeData
import com.cylerio.company.widget.AccountBalanceDialog
import kotlinx.android.synthetic.main.activity_advert_fee.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityLauncher
import com.gyf.barlibrary.ImmersionBar
import unnamed.StoreFeeContract
import unnamed.StoreFeePresenter2

class AdvertFeeActivity : ActionBarActivity(), StoreFeeContract.View2 {

    private var pagerAdapter: FragmentPagerAdapter? = null
    /**
     * A negative count makes updateFeeView show the balance instead and makes title taps do
     * nothing.
     */
    var infoNum: String? = null
    /**
     * A balance string that is negative shows as "0.00"; otherwise it is passed through formatF2Y.
     */
    var allotFeeFlow: String? = null
    // true while the traffic product balance is shown instead of the member product count
    var balanceMode = false
    private lateinit var mImmersionBar: ImmersionBar
    var presenter: StoreFeePresenter2? = null

    @SuppressLint("SetTextI18n")
    override fun initData() {
        loading.showDataLoading()
        presenter?.loadStoreFee()
    }

    override fun initView() {
        presenter = StoreFeePresenter2(this, this)
        mImmersionBar = ImmersionBar.with(this).apply {
            this.init()
        }
        ImmersionBar.setStatusBarView(this, statusBarView)
        EventBus.getDefault().register(this)
        iv_back.setOnClickListener {
            finish()
        }
        tv_record.setOnClickListener {
            DealRecordsActivity.Launcher.launch(this, "2")
        }
        top_up.setOnClickListener {
            RechargeActivity.start(this, 7)
        }
        tv_title.setOnClickListener {
            // With no count loaded yet this reads "0", so the dialog still opens.
            if ((infoNum ?: "0").toInt() < 0) {
                return@setOnClickListener
            }
            // The dialog gets status 0 while the balance is shown and 1 while the count is shown.
            // Its callback type 0 switches to the balance and type 1 switches to the count.
            AccountBalanceDialog.newInstance(status = if (balanceMode) {
                0
            } else {
                1
            }).apply {
                onBtnClickListener = { type ->
                    when (type) {
                        0 -> {
                            balanceMode = true
                            this@AdvertFeeActivity.tv_title.text = "流量宝产品余额 (元)"
                            // For example, "-5" shows "0.00", while null becomes 0L, passes the
                            // check and goes to formatF2Y with "0.00" as its second argument.
                            this@AdvertFeeActivity.tv_value.text = if ((allotFeeFlow?.toLongOrNull() ?: 0L) >= 0)
                                formatF2Y(allotFeeFlow, "0.00") else "0.00"
                        }
                        1 -> {
                            balanceMode = false
                            this@AdvertFeeActivity.tv_title.text = "会员产品剩余量 (单)"
                            this@AdvertFeeActivity.tv_value.text = if ((infoNum?.toLongOrNull() ?: 0L) >= 0)
                                infoNum else "0"
                        }
                    }
                }
            }.safeShow(supportFragmentManager)
        }
    }

    override fun showStoreFee(storeFeeData: StoreFeeData) {
        // Drops presenter callbacks that arrive after the activity has started finishing.
        if (isFinishing) {
            return
        }
        loading.showDataLoadSuccess()
        storeFeeData.apply {
            updateFeeView(allot_fee_flow_less, info_num_less)
        }
    }

    override fun showError(msg: String) {
        if (isFinishing) {
            return
        }
        loading.showDataLoadFailed(msg)
        // The reload click reruns the same load, and the presenter answers again through
        // showStoreFee or showError.
        loading.setOnReloadClickListener {
            loading.showDataLoading()
            presenter?.loadStoreFee()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateFeeView(allotFeeFlow: String?, infoNum: String?) {
        this.allotFeeFlow = allotFeeFlow
        this.infoNum = infoNum

        // For example, "3" shows 3 under the member title and makes iv_other visible, while "-1"
        // switches to balance mode. iv_other is only ever made visible here.
        if ((this.infoNum ?: "0").toInt() >= 0) {
            balanceMode = false
            tv_title.text = "会员产品剩余量 (单)"
            tv_value.text = this.infoNum
            iv_other.visibility = View.VISIBLE
        } else {
            balanceMode = true
            tv_title.text = "流量宝产品余额 (元)"
            tv_value.text = if ((this.allotFeeFlow?.toLongOrNull() ?: 0L) >= 0)
                formatF2Y(this.allotFeeFlow, "0.00") else "0.00"
        }
        // A new adapter is built on every successful load, so each reload rebuilds the pages and
        // returns to the first tab.
        pagerAdapter = AdvertFeePagerAdapter(supportFragmentManager)
        viewpager.adapter = pagerAdapter
        tab_layout.setViewPager(viewpager)
        tab_layout.setCurrentTab(0)
    }


    override fun getInflateId(): Int = R.layout.activity_advert_fee

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mImmersionBar.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFinish(event: PaySuccessFinish) {
        finish()
    }

    companion object {
        fun start(activity: Activity?) {
            if (activity != null) {
                ActivityLauncher.startActivity(activity, AdvertFeeActivity::class.java, arrayOf())
            }

        }
    }

}
