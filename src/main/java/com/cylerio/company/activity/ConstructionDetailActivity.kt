/*
 * Shows one order's construction details. initView reads the order id from the launching intent,
 * builds the presenter and sets up the process list. initData then shows a loading state and asks
 * the presenter to load that order. The presenter answers through showConstructionDetail, which
 * fills the header fields and gives the log entries to the list adapter, or through showError,
 * which shows the message in the loading layout. initData uses the lateinit orderId and presenter
 * set in initView, so it must be called after initView.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.company.R
import com.cylerio.company.model.bean.ConstructionDetail
import kotlinx.android.synthetic.main.activity_construction_detail.*
import org.jetbrains.anko.startActivity
import unnamed.BillTypeDividerDecoration
import unnamed.ConstructionDetailContract
import unnamed.ConstructionDetailPresenter
import unnamed.ConstructionProcessAdapter
import unnamed.formatDateOnly
import kotlin.jvm.JvmStatic

class ConstructionDetailActivity : ActionBarActivity(), ConstructionDetailContract.ConstructionDetailView {

    override fun getInflateId(): Int = R.layout.activity_construction_detail

    private lateinit var presenter: ConstructionDetailPresenter
    private lateinit var orderId: String
    private lateinit var constructionProcessAdapter: ConstructionProcessAdapter

    override fun initData() {
        loadingLayout.showDataLoading()
        presenter.loadConstructionDetail(orderId)
    }

    override fun initView() {
        actionBar.setLeftImgBtn(com.cylerio.base.R.drawable.ic_back_gray, View.OnClickListener {
            // The action bar's context may be an Activity or a Fragment; go back on whichever it is
            val target: Any = actionBar.context
            if (target is Activity) {
                target.onBackPressed()
            } else if (target is Fragment) {
                target.activity?.onBackPressed()
            }
        })
        actionBar.setActionBarTitle("订单详情")
        // A missing extra falls back to "-1", so orderId is always initialised and the presenter
        // is still asked to load something.
        this.orderId = intent.getStringExtra("orderId") ?: "-1"
        presenter = ConstructionDetailPresenter(this, this)
        process.layoutManager = LinearLayoutManager(this)
        process.addItemDecoration(BillTypeDividerDecoration(this))
        constructionProcessAdapter = ConstructionProcessAdapter()
        process.adapter = constructionProcessAdapter
    }

    override fun showConstructionDetail(detail: ConstructionDetail) {
        loadingLayout.showDataLoadSuccess()
        houseName.text = detail.info.housingName
        address.text = detail.info.address
        clientName.text = detail.info.name
        // The house type text is structureName alone, or structureName and roomName joined by a
        // comma when roomName is non-empty; for example "A" and "B" give "A,B".
        val builder = StringBuilder()
        builder.append(detail.info.structureName)
        if (detail.info.roomName.isNotEmpty()) {
            builder.append(",")
            builder.append(detail.info.roomName)
        }
        houseType.text = builder.toString()
        startWorkDate.text = formatDateOnly(detail.info.contractWorkTime)
        endWorkDate.text = formatDateOnly(detail.info.contractWordEndTime)
        orderNo.text = detail.info.orderNo
        // The log is copied into a new mutable list before it is handed to the adapter.
        constructionProcessAdapter.data = detail.log.toMutableList()
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    companion object {

        @JvmStatic
        fun start(activity: Activity, orderId: String) {
            activity.startActivity<ConstructionDetailActivity>("orderId" to orderId)
        }
    }
}
