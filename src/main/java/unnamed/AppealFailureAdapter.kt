/*
 * Turns each appeal item into a list row. The base adapter's createViewHolder hook hands off to
 * newViewHolder, which wraps a view built from item_order_appeal_failure_cause in an
 * AppealCauseViewHolder. initData on that holder passes the item to bindItem, which fills in the
 * cause text and picks a done or failure icon.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderAppealFailureItem

class AppealFailureAdapter : BaseAdapter<OrderAppealFailureItem, BaseViewHolder<OrderAppealFailureItem>>() {
    override fun createViewHolder(group: ViewGroup): BaseViewHolder<OrderAppealFailureItem> {
        return newViewHolder(group)
    }


    inner class AppealCauseViewHolder(itemView: View) : BaseViewHolder<OrderAppealFailureItem>(itemView) {
        override fun initData(entity: OrderAppealFailureItem?) {
            // A null item leaves the row unchanged.
            bindItem(entity)
        }
        fun bindItem(item : OrderAppealFailureItem?) {
            item?.let {
                itemView.findViewById<TextView>(R.id.causeTv).text = it.checkText
                // Only the exact string "1" in isPass gives the done icon; every other value gives
                // the failure icon.
                itemView.findViewById<ImageView>(R.id.stateTv).setImageResource(when(item.isPass) {
                    "1" -> R.mipmap.ic_appeal_done
                    else -> R.mipmap.ic_appeal_failure
                })
            }
        }
    }


    fun newViewHolder(inflater: ViewGroup): AppealCauseViewHolder {
        return AppealCauseViewHolder(createView(R.layout.item_order_appeal_failure_cause, inflater))
    }
}
