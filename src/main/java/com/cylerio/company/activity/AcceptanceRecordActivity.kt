/*
 * Shows the acceptance review log of one order as a list. The order id comes from the launching
 * intent under the key "orderId", and a blank id closes the screen. The presenter is asked for the
 * logs and answers through showReviewLogs or showError, which switch the loading layout. The inner
 * adapter and view holder draw each ReviewLog, and tapping a row opens a follow-up screen chosen
 * by the log type. The activity stays registered with EventBus from initView until onDestroy, so
 * an order status change of type 2 can close it.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.cylerio.base.R as BaseR
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderStatusChangeEvent
import com.cylerio.company.model.bean.ReviewLog

import kotlinx.android.synthetic.main.activity_record_acceptance.*
import kotlinx.android.synthetic.main.item_review.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import unnamed.ActivityLauncher
import unnamed.DensityUtils
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration as DividerDecoration
import unnamed.ReviewLogContract
import unnamed.ReviewLogPresenter
import unnamed.TextViewUtils

class AcceptanceRecordActivity :
        ActionBarActivity(), ReviewLogContract.View2 {
    /**
     * Both arguments are this activity, as context and as the View2 that receives results.
     */
    private val presenter by lazy { ReviewLogPresenter(this, this) }
    private val adapter by lazy { Adapter() }
    /**
     * Empty until initView reads the intent extra; initData and the item clicks both use it.
     */
    private var orderId = ""

    override fun getInflateId() = R.layout.activity_record_acceptance

    override fun initData() {
        // The loading state stays until showReviewLogs or showError replaces it.
        loadingLayout.showDataLoading()
        presenter.loadReviewLogs(orderId)
    }

    override fun initView() {
        // Registration comes before the blank-id check, and onDestroy unregisters even when
        // finish() runs early.
        EventBus.getDefault().register(this)
        actionBar.setLeftImgBtn(BaseR.drawable.ic_back_gray, BackClickListener(this, NavigateBack))
        actionBar.setActionBarTitle("验收记录")
        orderId = intent.getStringExtra("orderId")
        if (orderId.isBlank()) {
            Toast.makeText(this, "错误的订单参数", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        contentRecyclerView.layoutManager = LinearLayoutManager(this)
        contentRecyclerView.addItemDecoration(DividerDecoration
                .Builder(this)
                .margin(DensityUtils.dip(this, 15), 0)
                .colorResId(R.color.color_e5e5e5)
                .size(1)
                .build())
        contentRecyclerView.adapter = adapter
        adapter.setOnItemClickListener {
            // The clicked position indexes the adapter's data; if that data is null, no screen
            // opens.
            val log = adapter.data?.get(it) as ReviewLog?
            if (log != null) {
                // Type 1 opens submission for the log's node, types 2 and 3 open the detail with
                // the whole log, and any other type does nothing.
                when (log.type) {
                    1 -> AcceptanceSubmitActivity.start(this, orderId, log.nodeId)
                    2, 3 -> AcceptanceDetailActivity.start(this, log)
                    else -> {
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun showReviewLogs(data: List<ReviewLog>) {
        loadingLayout.showDataLoadSuccess()
        // The list is copied to MutableList<Any> to match the adapter's element type.
        adapter.data = data.toMutableList<Any>()
    }

    @Subscribe
    fun onEventRefresh(event: OrderStatusChangeEvent) {
        // Only event type 2 closes this screen; other status changes are ignored.
        if (event.type == 2) {
            finish()
        }
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    /**
     * Items are held as Any, and every row is inflated from item_review.
     */
    inner class Adapter : BaseAdapter<Any, BaseViewHolder<Any>>() {
        override fun createViewHolder(viewGroup: ViewGroup) =
                createHolder(viewGroup)

        fun createHolder(inflater: ViewGroup) =
                ReviewLogViewHolder(createView(R.layout.item_review, inflater))

    }

    inner class ReviewLogViewHolder(itemView: View) :
            BaseViewHolder<Any>(itemView) {
        override fun initData(data: Any?) {
            bindLog(data as ReviewLog?)
        }

        fun bindLog(reviewLog: ReviewLog?) {
            if (reviewLog != null) {
                itemView.nameTv.text = reviewLog.checkName
                // Types 0 to 3 each set their own status colour; any other type keeps whatever
                // colour a recycled row already had.
                when (reviewLog.type) {
                    0 -> TextViewUtils.setTextColor(itemView.stateTv, resources.getColor(R.color.color_808080))
                    1 -> TextViewUtils.setTextColor(itemView.stateTv, resources.getColor(R.color.color_333333))
                    2 -> TextViewUtils.setTextColor(itemView.stateTv, resources.getColor(R.color.color_ff4444))
                    3 -> TextViewUtils.setTextColor(itemView.stateTv, resources.getColor(R.color.color_00b828))
                    else -> {
                    }
                }

                itemView.stateTv.text = reviewLog.statusName
            }
        }
    }

    companion object {
        fun start(act: Activity, orderId: String) {
            ActivityLauncher.startActivity(act, AcceptanceRecordActivity::class.java, arrayOf("orderId" to orderId))
        }
    }
}
