/*
 * Shows each appealed-order company as one list row: the adapter inflates item_order_appeal_shop
 * for every new holder, and the holder writes the company's name and status into the row's two
 * text views.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderAppealCompany

import kotlinx.android.synthetic.main.item_order_appeal_shop.view.*

class CompanyAdapter : BaseAdapter<OrderAppealCompany, CompanyAdapter.CompanyViewHolder>() {

    override fun createViewHolder(inflater: ViewGroup): CompanyViewHolder {
        val view = createView(R.layout.item_order_appeal_shop, inflater)
        return CompanyViewHolder(view)
    }

    /**
     * 显示申诉订单的公司名称与状态
     */
    inner class CompanyViewHolder(view: View) : BaseViewHolder<OrderAppealCompany>(view) {
        override fun initData(data: OrderAppealCompany?) {
            bindCompany(data as OrderAppealCompany?)
        }

        /**
         * A null bean leaves both text views as they were, so a reused row keeps its previous
         * text.
         */
        private fun bindCompany(bean: OrderAppealCompany?) {
            bean?.let {
                itemView.shopNameTv.text = it.company_name
                itemView.stateTv.text = it.company_status
            }
        }
    }
}
