/*
 * Shows the user's service package, a list of records and a membership expiry date, loaded through
 * KaServicePackagePresenter, which answers through showServicePackage or showError. presenter is
 * nullable, so if initData ran before initView had created it, the load would be skipped and the
 * loading state would stay on screen. While the activity is alive it is registered on EventBus and
 * closes itself when a PaySuccessFinish event arrives.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.activity.product.RechargeActivity
import com.cylerio.company.model.bean.KaServicePackage
import com.cylerio.company.model.bean.PaySuccessFinish
import kotlinx.android.synthetic.main.activity_ka_service_package.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.KaServiceAdapter
import unnamed.KaServicePackageContract
import unnamed.KaServicePackagePresenter
import unnamed.formatTimestampString

class KaServicePackageActivity : ActionBarActivity(), KaServicePackageContract.View {

    private var presenter: KaServicePackagePresenter? = null

    private var packageAdapter: KaServiceAdapter? = null

    private lateinit var mImmersionBar: ImmersionBar


    override fun getInflateId(): Int = R.layout.activity_ka_service_package

    override fun initData() {
        mDataLoadingLayout.showDataLoading()
        presenter?.loadServicePackage()
    }

    override fun initView() {
        // Initializes the immersion bar and attaches statusBarView; the instance is kept so
        // onDestroy can release it.
        mImmersionBar = ImmersionBar.with(this).also {
            it.init()
            ImmersionBar.setStatusBarView(this, statusBarView)
        }
        presenter = KaServicePackagePresenter(this, this)
        // Paired with the unregister in onDestroy so no event reaches a destroyed activity.
        EventBus.getDefault().register(this)
        iv_back.setOnClickListener { finish() }
        tv_renewal.setOnClickListener {
            RechargeActivity.start(this, 3)
        }
        tv_record.setOnClickListener { DealRecordsActivity.launch(this, "4") }
        rv_record.layoutManager = LinearLayoutManager(this)
        packageAdapter = KaServiceAdapter()
        rv_record.adapter = packageAdapter
        rv_record.isNestedScrollingEnabled = false
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mImmersionBar.destroy()
    }

    override fun showServicePackage(detail: KaServicePackage) {
        mDataLoadingLayout.showDataLoadSuccess()
        packageAdapter?.data = detail.list
        // An expiry of "0" or a blank value counts as expired. INVISIBLE hides the title but keeps
        // its space, and the date shows the expired label.
        if (detail.member_expiry == "0" || detail.member_expiry.isBlank()) {
            tv_title.visibility = View.INVISIBLE
            tv_date.text = "已过期"
        } else {
            tv_title.visibility = View.VISIBLE
            // Any other value is treated as a timestamp and formatted as a yyyy-MM-dd date.
            tv_date.text = detail.member_expiry.formatTimestampString("yyyy-MM-dd", false)
        }
    }

    override fun showError(msg: String) {
        mDataLoadingLayout.showDataLoadFailed(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFinish(event: PaySuccessFinish) {
        finish()
    }

    companion object

}
