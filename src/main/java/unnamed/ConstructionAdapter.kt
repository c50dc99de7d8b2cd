/*
 * Binds OrderList rows into a list of construction-site cards and reports taps on three of each
 * card's views through one callback. buildViewHolder inflates a card and wires click handlers that
 * read the row position from the view's tag. bindOrder stores adapterPosition in that tag, so a
 * card must be bound before a click on it can report a row. The order's schedule chooses a step
 * icon and decides whether the progress text and call button appear. Empty text fields hide the
 * views that would show them.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderList
import com.cylerio.company.widget.AlignTextView

class ConstructionAdapter : BaseAdapter<OrderList, ConstructionAdapter.ConstructionViewHolder>() {

    /**
     * Receives a button code and a row position: 0 for mainBottom, 2 for callUserBtn and 3 for
     * orderStatus. It does nothing until a caller assigns a handler.
     */
    var clickListener: (Int, Int) -> Unit = { _, _ -> }

    override fun createViewHolder(parent: ViewGroup) = buildViewHolder(parent)

    fun buildViewHolder(parent: ViewGroup): ConstructionViewHolder {
        // Inflated with attachToRoot false, so the parent list attaches the card itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_construction_site, parent, false)
        // first argument tells which button was clicked, second is the row position kept in the view's tag
        view.findViewById<TextView>(R.id.mainBottom).setOnClickListener { clickListener(0, view.tag as Int) }
        view.findViewById<TextView>(R.id.callUserBtn).setOnClickListener { clickListener(2, view.tag as Int) }
        // orderStatus is also clickable with code 3, but bindOrder hides it when the order has
        // neither a housing name nor an address.
        view.findViewById<TextView>(R.id.orderStatus).setOnClickListener { clickListener(3, view.tag as Int) }
        return ConstructionViewHolder(view)
    }

    class ConstructionViewHolder(view: View) : BaseViewHolder<OrderList>(view) {

        override fun initData(`object`: OrderList?) {
            bindOrder(`object`)
        }

        @SuppressLint("SetTextI18n")
        fun bindOrder(order: OrderList?) {
            order?.let {
                itemView.findViewById<AlignTextView>(R.id.ownerName).text = it.name
                setStepIcon(it, this)

                // True when housingName is blank, in which case the address line falls back to
                // areaName; for example, a blank housingName with areaName "East" shows "East".
                val housingName = it.housingName.isBlank()
                itemView.findViewById<TextView>(R.id.addressContent).text = if (housingName) it.areaName else it.housingName
                itemView.findViewById<TextView>(R.id.orderStatus).visibility =
                        if (it.housingName.isBlank() && it.address.isBlank())
                            View.GONE
                        else
                            View.VISIBLE
                itemView.findViewById<AlignTextView>(R.id.userMobileTv).text = it.mobile
                itemView.findViewById<AlignTextView>(R.id.orderTimeTitle).text = getTimeNodeNameText(it)
                itemView.findViewById<TextView>(R.id.orderTimeTv).text = getTimeNodeValueText(it)
                // An empty observerName shows a fixed placeholder text in place of a blank
                // supervisor field.
                itemView.findViewById<TextView>(R.id.supervisorTv).text = if (it.observerName.isEmpty()) "待分配" else it.observerName
                // This is the row position read by the click handlers set in buildViewHolder. It
                // is rewritten on every bind, so a reused view reports its current row.
                itemView.tag = adapterPosition

                val mBottom = itemView.findViewById<TextView>(R.id.mainBottom)
                // A row with no buttonName has no main action, so the button is set to GONE and
                // takes no space.
                if (it.buttonName.isEmpty()) {
                    mBottom.visibility = View.GONE
                } else {
                    mBottom.text = it.buttonName
                    mBottom.visibility = View.VISIBLE
                }

                // progress details and the call button are shown only for schedules 50..54
                if (it.schedule < 50 || it.schedule > 54) {
                    itemView.findViewById<TextView>(R.id.processTv).visibility = View.GONE
                    itemView.findViewById<AlignTextView>(R.id.processTitleTv).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.callUserBtn).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.processTv).visibility = View.VISIBLE
                    itemView.findViewById<AlignTextView>(R.id.processTitleTv).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.processTv).text =
                            it.processContent
                    itemView.findViewById<TextView>(R.id.callUserBtn).visibility = View.VISIBLE

                }
            }
        }

        private fun getTimeNodeNameText(order: OrderList) = order.timeNodeName

        private fun getTimeNodeValueText(order: OrderList) = order.timeNodeValue

        /**
         * Shows one icon for each schedule from 50 to 55 and hides the image for any other value.
         * Schedule 55 gets an icon even though its progress views and call button stay hidden.
         */
        private fun setStepIcon(order: OrderList, viewHolder: ConstructionViewHolder) {
            val tag = viewHolder.itemView.findViewById<ImageView>(R.id.tagImg)
            // Made visible first because a recycled card may have been hidden by an earlier bind
            // with an unmatched schedule.
            tag.visibility = View.VISIBLE
            when (order.schedule) {
                50 -> tag.setImageResource(R.mipmap.ic_step_prepare)
                51 -> tag.setImageResource(R.mipmap.ic_step_sd)
                52 -> tag.setImageResource(R.mipmap.ic_step_nm)
                53 -> tag.setImageResource(R.mipmap.ic_step_yq)
                54 -> tag.setImageResource(R.mipmap.ic_step_complate)
                55 -> tag.setImageResource(R.mipmap.ic_step_work_end)
                else -> tag.visibility = View.GONE
            }
        }

    }
}
