/*
 * Shows one account balance, chosen by the "type" extra ("1" to "5"), with its title, formatted
 * value, alert text and a top-up button that opens RechargeActivity with a code for that type. For
 * type "1" with no usable value, the presenter loads the data and calls back through showStoreFee
 * or showStoreFeeError, and both the direct path and the loaded path fill the screen through
 * showRenewInfo. currentType holds the record type that the record link passes to
 * DealRecordsActivity, and it does not always equal the intent type. The activity registers with
 * EventBus in initView and unregisters in onDestroy, and any PaySuccessFinish event received in
 * between closes it.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.R
import com.cylerio.company.activity.product.RechargeActivity
import com.cylerio.company.model.bean.PaySuccessFinish
import com.cylerio.company.model.bean.RenewalInfo
import com.cylerio.company.model.bean.StoreFeeData
import com.cylerio.company.widget.SpanTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityLauncher
import com.gyf.barlibrary.ImmersionBar
import unnamed.StoreFeeContract2
import unnamed.StoreFeePresenter
import unnamed.formatTimestampString

class StoreFeeActivity : ActionBarActivity(), StoreFeeContract2.StoreFeeView {

    private lateinit var mImmersionBar: ImmersionBar
    /**
     * Created in initView; other classes can read it, but only this activity can replace it.
     */
    var presenter: StoreFeePresenter? = null
        private set

    /**
     * Record type for DealRecordsActivity, set by each branch: intent type "3" maps to "1", "4" to
     * "3", and type "1" ends at "2" through showRenewInfo.
     */
    private var currentType: String = "1"

    override fun getInflateId() = R.layout.activity_store_fee

    override fun initView() {
        presenter = StoreFeePresenter(this, this)
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.init()
        ImmersionBar.setStatusBarView(this, findViewById(R.id.statusBarView))

        // Must be paired with the unregister call in onDestroy, or the bus keeps a reference to
        // this activity after it is gone.
        EventBus.getDefault().register(this)

        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_record).setOnClickListener {
            // currentType is read when the link is clicked, so values set later by initData or by
            // showRenewInfo after a load take effect.
            DealRecordsActivity.launch(this, currentType)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // A missing type and an empty type both fall back to "1".
        var type = intent.getStringExtra("type") ?: "1"
        if (type.isEmpty()) type = "1"
        val value = intent.getStringExtra("value") ?: ""
        val renewInfo: RenewalInfo? = intent.getParcelableExtra("renewalInfo")
        // Defaults to "0"; only the type "3" and type "4" branches read it.
        var flag = intent.getStringExtra("flag") ?: "0"
        when (type) {
            /*
               广告费
             */
            "1" -> {
                findViewById<TextView>(R.id.view_title).text = "广告费"
                //续费信息 renewinfo 只有广告费才有
                if (value.isNotEmpty() && value != "0") {
                    showRenewInfo(value, renewInfo)
                } else {
                    findViewById<DataLoadingLayout>(R.id.loading).showDataLoading()
                    presenter?.loadStoreFee()
                }
                findViewById<Button>(R.id.top_up).setOnClickListener{
                    RechargeActivity.start(this,2)
                }
            }
            /*
                广告包
             */
            "2" -> {
                findViewById<TextView>(R.id.view_title).text = "广告包"
                findViewById<TextView>(R.id.tv_title).text = "剩余广告包 (单)"
                findViewById<TextView>(R.id.tv_value).text = value
                findViewById<TextView>(R.id.tv_alert).visibility = View.GONE
                currentType = "2"
                findViewById<Button>(R.id.top_up).setOnClickListener{
                    RechargeActivity.start(this,6)
                }
            }
            /*
                店铺费
             */
            "3" -> {
                findViewById<TextView>(R.id.view_title).text = "店铺费"
                // Flag "0" means no store fee has been paid yet, so the validity-period title is
                // left empty.
                findViewById<TextView>(R.id.tv_title).text = if(flag == "0")"" else "店铺费有效期"
                findViewById<TextView>(R.id.tv_value).text =
                        formatTimestampString(value, "yyyy-MM-dd", false)
                // Flag "1" and any unknown flag leave the alert empty.
                findViewById<TextView>(R.id.tv_alert).text = when (flag) {
                    "-1" -> "店铺费已过期，请续费"
                    "0" -> "还未缴纳店铺费，请及时缴纳"
                    "1" -> ""
                    "2" -> "即将过期，请及时续费"
                    else -> ""
                }
                currentType = "1"
                findViewById<Button>(R.id.top_up).setOnClickListener{
                    // Purchase is allowed only for flags "0", "-1" and "2"; for example, flag "1"
                    // shows a toast and returns before RechargeActivity starts.
                    if (flag != "0" &&flag != "-1"&&flag != "2"){
                        Toast.makeText(this,"当前不允许购买店铺费", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    RechargeActivity.start(this,1)
                }
            }
            /*
                保证金
             */
            "4" -> {
                findViewById<TextView>(R.id.view_title).text = "保证金"
                findViewById<TextView>(R.id.tv_title).text = "保证金余额 (元)"
                findViewById<TextView>(R.id.tv_value).text = formatF2Y(value, "0.00")
                // Only flag "1" shows the insufficient-balance warning.
                findViewById<TextView>(R.id.tv_alert).text = if (flag == "1") {
                    "余额不足，已停止派单，请立即充值"
                } else {
                    ""
                }
                currentType = "3"
                findViewById<Button>(R.id.top_up).setOnClickListener{
                    RechargeActivity.start(this,4)
                }
            }
            /*
                返现账户
             */
            "5" -> {
                findViewById<TextView>(R.id.view_title).text = "返现账户"
                findViewById<TextView>(R.id.tv_title).text = "当前余额 (元)"
                findViewById<TextView>(R.id.tv_value).text = formatF2Y(value, "0.00")
                findViewById<TextView>(R.id.tv_alert).visibility = View.GONE
                currentType = "5"
                findViewById<TextView>(R.id.tv_return_notify).visibility = View.VISIBLE
                // Type "5" hides the top-up button, so no recharge listener is set for it.
                findViewById<Button>(R.id.top_up).visibility = View.GONE
            }
            else -> {
            }
        }
    }


    /**
     * store fee loaded by the presenter
     */
    override fun showStoreFee(storeFeeData: StoreFeeData) {
        // Ignores a presenter callback that comes after the activity has begun finishing, so no
        // views of a closing screen are updated.
        if (isFinishing) return
        findViewById<DataLoadingLayout>(R.id.loading).showDataLoadSuccess()
        showRenewInfo(storeFeeData.allot_fee_less, storeFeeData.renewal_info)
    }

    /**
     * error
     */
    override fun showStoreFeeError(msg: String) {
        if (isFinishing) return
        findViewById<DataLoadingLayout>(R.id.loading).showDataLoadFailed(msg)
        // Each retry shows the loading state again and repeats the same request, so a failure can
        // be retried any number of times.
        findViewById<DataLoadingLayout>(R.id.loading).setOnReloadClickListener {
            findViewById<DataLoadingLayout>(R.id.loading).showDataLoading()
            presenter?.loadStoreFee()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showRenewInfo(value: String, renewInfo: RenewalInfo?) {
        // Used by both the direct path and the loaded path for type "1", so the title, value
        // format and currentType "2" are the same either way.
        findViewById<TextView>(R.id.tv_title).text = "广告费总额 (元)"
        findViewById<TextView>(R.id.tv_value).text = formatF2Y(value, "0.00")
        findViewById<TextView>(R.id.tv_alert).visibility = View.GONE
        currentType = "2"
        //续费信息
        val renew = renewInfo
        // The renewal block is shown only when renewal is non-null, not empty and not "0"; a null
        // or empty renewal_desc leaves the tag text unchanged.
        if (renew != null && renew.renewal.isNotEmpty() && renew.renewal != "0") {
            findViewById<ConstraintLayout>(R.id.ctl_renew_layout).visibility = View.VISIBLE
            renew.renewal_desc?.let {
                if (it.isNotEmpty()) {
                    findViewById<SpanTextView>(R.id.tv_renew_this_tag).setSpanText(it)
                }
            }
        } else {
            findViewById<ConstraintLayout>(R.id.ctl_renew_layout).visibility = View.GONE
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releases the status bar setup made in initView.
        mImmersionBar?.destroy()
    }

    /**
     * Delivered on the main thread because the handler calls finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFinish(event: PaySuccessFinish) {
        finish()
    }

    companion object Launcher {
        fun start(
            activity: Activity?,
            type: String,
            value: String,
            renewInfo: RenewalInfo?,
            flag: String = "0"
        ) {

            // renewalInfo is put in the intent only when it is non-null, so initData reads null
            // otherwise; a null activity launches nothing in either branch.
            if (renewInfo != null) {
                activity?.let {
                    ActivityLauncher.start(
                        it,
                        StoreFeeActivity::class.java,
                        "type" to type,
                        "value" to value,
                        "renewalInfo" to renewInfo,
                        "flag" to flag
                    )
                }
            } else {
                activity?.let {
                    ActivityLauncher.start(
                        it,
                        StoreFeeActivity::class.java,
                        "type" to type,
                        "value" to value,
                        "flag" to flag
                    )
                }
            }
        }
    }
}
