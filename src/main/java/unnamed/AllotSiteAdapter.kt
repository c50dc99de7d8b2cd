/*
 * Binds one order per row of a site-allocation list. The adapter inflates a fixed item layout into
 * an AllotSiteViewHolder, and initData passes each OrderList to bindOrder. bindOrder fills the
 * owner, address, phone, time-node, supervisor and process views, then mirrors the order's
 * selection flag onto the check image. The order's schedule decides both the step icon chosen in
 * bindTag and whether the process rows appear. Each of those views is set both ways, shown or
 * hidden, so a recycled row does not keep the previous order's icon or process text.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderList
import com.cylerio.company.widget.AlignTextView

/**
 * Only the row holder is supplied here; createViewHolder is the single member overridden from
 * SelectableOrderAdapter.
 */
class AllotSiteAdapter : SelectableOrderAdapter() {

    override fun createViewHolder(viewGroup: ViewGroup) = inflateHolder(viewGroup)

    fun inflateHolder(inflater: ViewGroup): AllotSiteViewHolder {
        // The parent is passed so its layout params apply, but with attachToRoot false the list
        // attaches the view itself.
        val itemView = LayoutInflater.from(inflater.context).inflate(R.layout.item_allot_construction_site, inflater, false)
        return AllotSiteViewHolder(itemView)
    }

    class AllotSiteViewHolder(itemView: View) : BaseViewHolder<OrderList>(itemView) {

        override fun initData(data: OrderList?) {
            bindOrder(data)
        }

        @SuppressLint("SetTextI18n")
        fun bindOrder(order: OrderList?) {
            // A null order leaves the row as it was last bound, since nothing is cleared.
            order?.run {
                bindTag(this, this@AllotSiteViewHolder)
                itemView.findViewById<AlignTextView>(R.id.ownerName).text = name
                // The housing name is preferred; when it is empty the area name is shown instead.
                itemView.findViewById<TextView>(R.id.addressContent).text = if (StringUtils.isEmpty(housingName)) areaName else housingName
                itemView.findViewById<AlignTextView>(R.id.userMobileTv).text = mobile
                itemView.findViewById<AlignTextView>(R.id.orderTimeTitle).text = timeNodeTitle(this)
                itemView.findViewById<TextView>(R.id.orderTimeTv).text = timeNodeValue(this)
                // An empty observerName shows a fixed placeholder text instead of a blank field.
                itemView.findViewById<TextView>(R.id.supervisorTv).text = if (observerName.isEmpty()) "待分配" else observerName
                // Process details are shown only for schedules 50 to 54
                if (schedule in 50..54) {
                    itemView.findViewById<TextView>(R.id.processTv).visibility = View.VISIBLE
                    itemView.findViewById<AlignTextView>(R.id.processTitleTv).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.processTv).text = processContent
                } else {
                    itemView.findViewById<TextView>(R.id.processTv).visibility = View.GONE
                    itemView.findViewById<AlignTextView>(R.id.processTitleTv).visibility = View.GONE
                }
                // The selected state is rewritten on every bind, so it always follows the current
                // order.
                itemView.findViewById<ImageView>(R.id.checkIv).isSelected = isSelected
            }
        }

        /**
         * The tag is made visible first, then given an icon for schedules 50 to 55; any other
         * schedule hides it again. For example, schedule 55 shows the tag but, by the check above,
         * no process rows, while schedule 49 hides both.
         */
        private fun bindTag(order: OrderList, holder: AllotSiteViewHolder) {
            holder.itemView.findViewById<ImageView>(R.id.tagImg).visibility = View.VISIBLE
            when (order.schedule) {
                50 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_prepare)
                51 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_sd)
                52 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_nm)
                53 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_yq)
                54 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_complate)
                55 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_work_end)
                else -> holder.itemView.findViewById<ImageView>(R.id.tagImg).visibility = View.GONE
            }
        }

        /**
         * Returns the order's time-node name, which bindOrder shows as the title beside the value
         * from timeNodeValue.
         */
        private fun timeNodeTitle(order: OrderList): String {
            return order.timeNodeName
        }

        private fun timeNodeValue(order: OrderList): String {
            return order.timeNodeValue
        }

    }

}
