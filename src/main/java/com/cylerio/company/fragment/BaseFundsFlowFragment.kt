/*
 * Shows the funds-flow entries for one order and funds type. newInstance stores the order id and
 * type in the fragment arguments, and initView reads them back and sets up the list. initData then
 * shows a loading state and asks the presenter for the entries. The presenter answers through
 * showFundsFlows, which ends loading and hands the entries to the adapter, or through showError,
 * which shows the failure message. Each ViewHolder formats one entry and picks its sign and colour
 * from the entry's income type.
 */
package com.cylerio.company.fragment

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.LinearLayoutManager
import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.model.bean.FundsFlow
import kotlinx.android.synthetic.main.fragment_fundsflow_base.*
import kotlinx.android.synthetic.main.item_fundsflow.view.*
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration as DividerDecoration
import unnamed.FundsFlowContract
import unnamed.FundsFlowPresenter
import org.jetbrains.anko.bundleOf
import unnamed.formatTime
import org.jetbrains.anko.textColor

class BaseFundsFlowFragment : CommonBaseFragment(), FundsFlowContract.View2 {
    override fun getInflateId(): Int {
        return R.layout.fragment_fundsflow_base
    }

    override fun showFundsFlows(data: List<FundsFlow>) {
        loadingLayout.showDataLoadSuccess()
        // Replaces the adapter's whole list with a mutable copy of the received entries.
        adapter.data = data.toMutableList()
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }

    private val mPresenter: FundsFlowPresenter by lazy {
        FundsFlowPresenter(this, this)
    }
    /**
     * These defaults stay in use when the arguments are missing or lack a key.
     */
    private var orderId = ""
    private var fundsType = 0

    override fun initData() {
        loadingLayout.showDataLoading()
        // Uses the fields that initView fills, so it must run after initView; called earlier, it
        // would query with an empty id and type 0.
        mPresenter.loadFundsFlow(orderId, fundsType)
    }

    override fun initView(view: View) {
        orderId = arguments?.getString("orderId") ?: ""
        // The elvis operator covers null arguments, since getInt already returns 0 for a missing
        // key.
        fundsType = arguments?.getInt("type", 0) ?: 0
        contentRecyclerView.isNestedScrollingEnabled = false
        contentRecyclerView.layoutManager = LinearLayoutManager(activity)
        // Draws a one-pixel grey divider between rows.
        contentRecyclerView.addItemDecoration((DividerDecoration.Builder(activity).size(1)
                .color(Color.parseColor("#e5e5e5"))
                .build()))
        contentRecyclerView.adapter = adapter
    }

    private val adapter: Adapter by lazy {
        Adapter()
    }

    inner class Adapter : BaseAdapter<FundsFlow, ViewHolder>() {
        override fun createViewHolder(inflater: ViewGroup): ViewHolder {
            return ViewHolder(createView(R.layout.item_fundsflow, inflater))
        }
    }

    inner class ViewHolder(view: View) : BaseViewHolder<FundsFlow>(view) {
        override fun initData(t: FundsFlow?) {
            val fundsFlow = t as FundsFlow?
            bind(fundsFlow)
        }

        fun bind(fundsFlow: FundsFlow?) {
            // A null entry leaves the row views unchanged.
            fundsFlow?.let {
                view.titleTv.text = fundsFlow.displayName
                // "1": income, "2": expense
                view.amountTv.text = when (fundsFlow.incomeType) {
                    "1" -> {
                        // An incomeType of "1" puts "+" before the formatted amount in
                        // color_00b828, and "2" puts "-" before it in color_333333.
                        view.amountTv.textColor = resources.getColor(R.color.color_00b828)
                        "+${fundsFlow.amount.formatF2Y()}"
                    }
                    "2" -> {
                        view.amountTv.textColor = resources.getColor(R.color.color_333333)
                        "-${fundsFlow.amount.formatF2Y()}"
                    }
                    else -> {
                        // Any other incomeType shows the formatted amount without a sign and sets
                        // no colour.
                        fundsFlow.amount.formatF2Y()
                    }
                }
                view.timeTv.text = fundsFlow.addTime.formatTime()
                view.nameTv.text = fundsFlow.userName
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(mOrderId: String, fundsType: Int): BaseFundsFlowFragment {
            val fragment = BaseFundsFlowFragment()
            // These keys must match the ones initView reads.
            val bundle = bundleOf("orderId" to mOrderId, "type" to fundsType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
