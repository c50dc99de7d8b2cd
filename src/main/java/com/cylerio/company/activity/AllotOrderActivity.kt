/*
 * Shows a selectable list of orders (type 1) or construction sites (type 2) and sends the chosen
 * ids, as one JSON string, to the screen that reassigns them. initView reads the type from the
 * intent, picks the matching adapter and wires the selection controls. initData then asks the
 * presenter to load, and the presenter answers through showOrders or showError. The page stays
 * registered on EventBus from initView until onDestroy, and any OrderStatusChangeEvent closes it.
 * After every selection change, updateSelectedCount refreshes the counter and the select-all icon.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.Toast

import com.google.gson.Gson
import com.cylerio.baselib.activity.ActionBarActivity
import com.cylerio.baselib.weight.DataLoadingLayout
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderList
import com.cylerio.company.model.bean.OrderStatusChangeEvent
import com.cylerio.networklib.api.base.BaseListBean

import kotlinx.android.synthetic.main.activity_allot_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.append
import org.jetbrains.anko.startActivity

import unnamed.OrderListContract
import unnamed.AllotOrderPresenter
import unnamed.AllotSiteAdapter
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration as DividerDecoration
import unnamed.OrderAllotAdapter
import unnamed.SelectableOrderAdapter

/**
 * 分配单/工地页
 */
class AllotOrderActivity : ActionBarActivity(), OrderListContract.View2 {

    // 1:订单 2:工地
    private var type = 1
    /**
     * In the shown code the presenter is first touched in initData, so that is where it gets
     * built.
     */
    val mPresenter: AllotOrderPresenter by lazy { AllotOrderPresenter(this, this) }
    lateinit var mAdapter: SelectableOrderAdapter

    override fun initView() {
        EventBus.getDefault().register(this)
        backBtn.setOnClickListener { finish() }
        // Any value other than 2 gets the order adapter and order title. For example, type 3 lists
        // orders, but tapping next then falls to the unrecognised-type toast.
        type = intent.getIntExtra("type", 1)
        titleTv.text = if (type == 1) "请选择需要重新分配的订单" else "请选择需要转移的工地"
        mAdapter = when (type) {
            2 -> AllotSiteAdapter()
            else -> OrderAllotAdapter()
        }
        orderListRecyclerView.layoutManager = LinearLayoutManager(this)
        orderListRecyclerView.addItemDecoration(DividerDecoration.Builder(this)
                .colorResId(R.color.color_e5e5e5).build())
        orderListRecyclerView.adapter = mAdapter
        // Each tap flips one row's selection. The counter is then rebuilt from the adapter data
        // rather than kept as a running total.
        mAdapter.setOnItemClickListener {
            mAdapter.toggleSelected(it)
            updateSelectedCount()
        }
        cancelBtn.setOnClickListener { finish() }
        allCheckIv.setOnClickListener {
            mAdapter.toggleSelectAll()
            updateSelectedCount()
        }
        allCheckTv.setOnClickListener {
            mAdapter.toggleSelectAll()
            updateSelectedCount()
        }
        nextBtn.setOnClickListener {
            val selectedOrderIds = mAdapter.getSelectedOrderIds()
            if (selectedOrderIds.isEmpty()) {
                Toast.makeText(this, "请选择需要重新分配的${if (type == 1) "订单" else "工地"}", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The ids travel as a single JSON string extra, so the next screen must parse it back
            // into a list.
            val ids = Gson().toJson(selectedOrderIds)
            when (type) {
                1 -> {
                    // 改派
                    ChangeAcceptOrderPersonActivity.start(this@AllotOrderActivity, ids)
                }
                2 -> {
                    // 更改工地项目经理
                    ChangeSupervisorActivity.start(this@AllotOrderActivity, ids)
                }
                else -> {
                    Toast.makeText(this, "未能识别订单/工地类型，请确认后重试...", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun updateSelectedCount() {
        // Null data counts as empty, which shows zero. With 3 of 10 rows selected, the text reads
        // "已选择3个", with the 3 in orange.
        val data = mAdapter.data ?: arrayListOf()
        val selectedSize = data.filter { it.isSelected }.size
        countsTv.text = SpannableStringBuilder().run {
            append("已选择")
            append(selectedSize.toString(),
                    ForegroundColorSpan(resources.getColor(R.color.color_ff8635)))
            append("个")
        }
        // The select-all icon's selected state follows the adapter's isAllSelected, so it unchecks
        // as soon as any row is deselected.
        allCheckIv.isSelected = mAdapter.isAllSelected()
    }

    override val loadingLayout: DataLoadingLayout get() = childLoadingLayout

    override fun initData() {
        loadingLayout.showDataLoading()
        mPresenter.loadAllotOrders(type)
    }

    /**
     * The pager is ignored. Each result replaces the whole list, and this page has no load-more.
     */
    override fun showOrders(list: List<OrderList>, pager: BaseListBean.Pager?) {
        loadingLayout.showDataLoadSuccess()
        mAdapter.data = list.toMutableList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. Whichever screen posts this event, this page closes, so the
     * user does not come back to a stale selection list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: OrderStatusChangeEvent) {
        finish()
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    override fun getInflateId(): Int = R.layout.activity_allot_order

    companion object {
        // 需要startActivity时使用
        fun start(activity: Activity, type: Int) {
            // The type travels as the "type" extra that initView reads.
            activity.startActivity<AllotOrderActivity>("type" to type)
        }
    }
}
