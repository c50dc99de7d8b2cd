/*
 * Shows a contract's totals and its per-stage payment amounts for one order, with a loading layout
 * covering the fetch. The order id travels from newInstance through the fragment arguments into
 * initView. initData then asks the presenter for the contract log, which answers through
 * showContractLog or showError. showContractLog fills the header totals and hands the stage list
 * to the inner Adapter, whose ViewHolder renders each StageData row.
 */
package com.cylerio.company.fragment

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.baselib.fragment.CommonBaseFragment
import com.cylerio.company.R
import com.cylerio.company.model.bean.ContractLog
import com.cylerio.company.model.bean.StageData
import kotlinx.android.synthetic.main.fragment_contract_info.*
import kotlinx.android.synthetic.main.item_contract.view.*
import unnamed.ContractLogContract
import unnamed.ContractPresenter
import unnamed.DensityUtils
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration as DividerDecoration
import org.jetbrains.anko.bundleOf

class ContractInfoFragment : CommonBaseFragment(), ContractLogContract.View2 {

    companion object Factory{
        fun newInstance(orderId: String)= ContractInfoFragment().apply {
            arguments = bundleOf("orderId" to orderId)
        }
    }
    /**
     * Created lazily on first use, which is the loadContractLogs call in initData.
     */
    private val mPresenter: ContractLogContract.Presenter by lazy {
        ContractPresenter(this,this)
    }

    private var orderId =""

    private val mAdapter by lazy {
        Adapter()
    }

    override fun getInflateId(): Int {
        return R.layout.fragment_contract_info
    }

    override fun initData() {
        loadingLayout.showDataLoading()
        mPresenter.loadContractLogs(orderId)
    }

    override fun initView(view: View) {
        // A missing argument leaves the empty string, which initData then passes to the presenter
        // unchanged.
        orderId = arguments?.getString("orderId") ?:""
        contentRecyclerView.isNestedScrollingEnabled = false
        contentRecyclerView.layoutManager = LinearLayoutManager(activity)
        // Adds a transparent 8dp divider, so stages are separated by empty space rather than a
        // visible line.
        contentRecyclerView.addItemDecoration(
                DividerDecoration.Builder(activity)
                        .colorResId(R.color.transparent)
                        .size(DensityUtils.dip2px(activity, 8))
                        .build())
        contentRecyclerView.adapter = mAdapter
    }

    /**
     * Items are typed as Any; each one must be a StageData or null, as ViewHolder casts it.
     */
    inner class Adapter : BaseAdapter<Any, BaseViewHolder<Any>>(){
        override fun createViewHolder(inflater: ViewGroup): ViewHolder {
            return ViewHolder(createView(R.layout.item_contract,inflater))
        }
    }
    inner class ViewHolder(view: View) :BaseViewHolder<Any>(view){
        override fun initData(item: Any?) {
            // A non-null item that is not a StageData makes this cast throw ClassCastException.
            bindData(item as StageData?)
        }
        fun bindData(data: StageData?){
            // A null item leaves the row's views with whatever text they already hold.
            if (data !=null){
              
               view.typeTv.text = data.settleName
                // Only a status of exactly "1" gets the completed label; every other value clears
                // the field.
                if (data.status == "1")
                    view.stateTv.text = "已完成"
                else
                    view.stateTv.text = ""
                
                view.receivableAmountTv.text = "￥${formatF2Y(data.amount)}"
                view.receivedAmountTv.text = "￥${formatF2Y(data.receiveAmonut)}"
                view.discountsAmountTv.text = "￥${formatF2Y(data.deductionAmount)}"
                view.notReceivedAmountTv.text = "￥${formatF2Y(data.leftAmount)}"
            }
        }
    }

    override fun showContractLog(data: ContractLog) {
        loadingLayout.showDataLoadSuccess()
        // When contractData is null the four header totals keep their previous text, but the stage
        // list below is still replaced.
        data.contractData?.run {
            contractCountTv?.text = "￥${formatF2Y(amount)}"
            receivedTv?.text = "￥${formatF2Y(receiveAmonut)}"
            discountsTv?.text = "￥${formatF2Y(deductionAmount)}"
            notReceivedTv?.text = "￥${formatF2Y(leftAmount)}"
        }
        // Replaces the whole adapter list on each successful load rather than appending to it.
        mAdapter.data = data.stageData.toMutableList<Any>()
    }

    override fun showError(msg: String) {
        loadingLayout.showDataLoadFailed(msg)
    }
}
