/*
 * Shows a canceled order's details. It reads the order id and complaint flag from the launching
 * intent, asks ConstructionDetailPresenter to load the order, and fills the header fields and the
 * process list when the presenter calls back showConstructionDetail or showError. initView must
 * run before initData, since it creates the presenter and the adapter that loading relies on. From
 * initView to onDestroy the activity is registered on EventBus, so a FinishOrderDetail event
 * posted elsewhere closes it on the main thread.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.model.bean.ConstructionDetail
import com.cylerio.company.model.bean.FinishOrderDetail
import com.cylerio.networklib.push.ReportClient

import kotlinx.android.synthetic.main.activity_order_canceled.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ConstructionDetailContract
import unnamed.ConstructionDetailPresenter
import unnamed.ConstructionProcessAdapter
import unnamed.NumberedDividerDecoration

/**
 * 已取消订单详情页面
 */
class OrderCanceledActivity : ActionBarActivity(), ConstructionDetailContract.ConstructionDetailView {

    companion object

    private lateinit var constructionProcessAdapter: ConstructionProcessAdapter
    private lateinit var presenter: ConstructionDetailPresenter
    private lateinit var orderId: String
    private var canComplaint: Boolean = false


    override fun getInflateId(): Int {
        return R.layout.activity_order_canceled
    }

    override fun initView() {
        EventBus.getDefault().register(this)

        // Back button: goes back from the activity (or the fragment's activity) owning the action bar
        val backAction: (Context) -> Unit = { target ->
            val host: Any = target
            if (host is Activity) {
                // The back press is only forwarded when the action bar's context is an Activity.
                host.onBackPressed()
            } else if (host is Fragment) {
                host.activity?.onBackPressed()
            }
        }
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener { backAction(actionBar.context) })
        actionBar.setActionBarTitle("订单详情")

        // A missing extra falls back to "-1", and that value is still passed to the presenter and
        // the appeal screen.
        orderId = intent.getStringExtra("orderId") ?: "-1"

        canComplaint = intent.getBooleanExtra("canComplaint", false)

        presenter = ConstructionDetailPresenter(this, this)
        // 流程
        process.layoutManager = LinearLayoutManager(this)
        process.addItemDecoration(NumberedDividerDecoration(this))
        constructionProcessAdapter = ConstructionProcessAdapter()
        process.adapter = constructionProcessAdapter

        btnBottom.setOnClickListener {
            // The report is saved after the appeal screen is started, keyed by this activity's
            // class name and the order id.
            OrderAppealActivity.start(this, orderId)
            ReportClient.saveCVPush(localClassName, "btnBottom", mapOf("orderId" to orderId))
        }

        // This first visibility comes from the intent alone and is narrowed again once the detail
        // has loaded.
        btnBottom.isEnabled = canComplaint
        btnBottom.visibility = if (canComplaint) View.VISIBLE else View.GONE
    }

    override fun initData() {
        // The loading state stays shown until the presenter calls showConstructionDetail or
        // showError.
        loadingLayout.showDataLoading()
        presenter.loadConstructionDetail(orderId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering balances the register call in initView, so no more events reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: FinishOrderDetail) {
        finish()
    }

    override fun showConstructionDetail(detail: ConstructionDetail) {
        loadingLayout.showDataLoadSuccess()
        houseName.text = detail.info.housingName

        address.text = detail.info.address

        clientName.text = detail.info.name

        // If roomName is empty, only structureName is shown; otherwise the two are joined by a
        // comma.
        val houseTypeValue = StringBuilder().apply {
            append(detail.info.structureName)
            if (detail.info.roomName.isNotEmpty()) {
                append(",")
                append(detail.info.roomName)
            }
        }.toString()
        houseType.text = houseTypeValue

        orderNo.text = detail.info.orderNo


        // The log is copied into a new mutable list before it is handed to the adapter.
        constructionProcessAdapter.data = detail.log.toMutableList()
        // The button stays hidden when an earlier complaint is already marked (isComplaint is 1),
        // even if the intent allowed complaints; isEnabled is not changed here.
        btnBottom.visibility = if (canComplaint && detail.info.isComplaint != 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }


    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }
}
