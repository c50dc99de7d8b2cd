/*
 * Shows the order number and amount passed in the launch intent, with buttons for recharging,
 * opening deal records and going back, and closes itself when a PaySuccessFinish event arrives on
 * the main thread. initView sets up the status bar and registers with EventBus, and onDestroy
 * undoes both, so initView must run before onDestroy or the lateinit mImmersionBar is read unset.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.activity.product.RechargeActivity
import com.cylerio.company.model.bean.PaySuccessFinish
import kotlinx.android.synthetic.main.activity_ads_fee.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityLauncher
import com.gyf.barlibrary.ImmersionBar

class AdsFeeActivity : ActionBarActivity() {

    private var recordType = "1"
    private lateinit var mImmersionBar: ImmersionBar

    override fun initData() {
        // A missing extra is shown as "0" rather than left blank.
        val amount = intent.getStringExtra("amount") ?: "0"
        val orderNum = intent.getStringExtra("orderNum") ?: "0"
        bagNumTv.text = orderNum
        amountTv.text = amount
        // This replaces the initial "1", so once initData has run, the records link opens with
        // type "2".
        recordType = "2"

        top_up.setOnClickListener {
            // Opens recharge with code 6, while AdvertFeeActivity passes 7 from its own recharge
            // button.
            RechargeActivity.start(this, 6)
        }

    }

    override fun initView() {
        mImmersionBar = ImmersionBar.with(this).apply {
            this.init()
        }
        ImmersionBar.setStatusBarView(this, statusBarView)

        EventBus.getDefault().register(this)
        iv_back.setOnClickListener {
            finish()
        }
        tv_record.setOnClickListener {
            DealRecordsActivity.Launcher.launch(this, recordType)
        }
    }

    override fun getInflateId(): Int = R.layout.activity_ads_fee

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
        /**
         * These keys must match the ones initData reads back.
         */
        fun start(activity: Activity, orderNum: String, amount: String) {
            ActivityLauncher.startActivity(activity, AdsFeeActivity::class.java,
                    arrayOf("orderNum" to orderNum, "amount" to amount))
        }
    }

}
