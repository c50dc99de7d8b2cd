/*
 * Renders a list of OrderList records as cards and forwards button taps to a single callback. The
 * adapter inflates item_order_v2, attaches listeners to three buttons once per inflated view, and
 * wraps the view in OrderViewHolder. Each bind then sets the texts and the visibility of every
 * badge, button and status icon from the order's schedule, tag flags and appeal fields. Click
 * handlers find the tapped row through itemView.tag, which bindOrder fills with the holder's
 * adapter position, so a row must be bound before its buttons can report a position. Because views
 * are recycled, most widgets are set both ways on every bind, and later steps override earlier
 * ones.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Color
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

/**
 * Binds OrderList items with OrderViewHolder; only the view creation hook is overridden here, and
 * the rest comes from BaseAdapter.
 */
class OrderListAdapter : BaseAdapter<OrderList, BaseViewHolder<OrderList>>() {
     /**
      * Receives (action code, adapter position) on button taps: 0 for mainBottom, 2 for
      * callUserBtn and 4 for appealBtn. The default is a no-op, so taps before a listener is
      * assigned do nothing.
      */
     var actionListener: (Int, Int) -> Unit = { _,_ ->}
    /**
     * Returns the OrderViewHolder built by inflateViewHolder, typed as the base holder that
     * BaseAdapter expects.
     */
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<OrderList> {
        return inflateViewHolder(parent)
    }

    /**
     * Listeners are attached here, once per inflated view, not on every bind. They read the row
     * position from view.tag at tap time, so a recycled view reports whichever position it was
     * last bound to.
     */
    fun inflateViewHolder(inflater: ViewGroup): OrderViewHolder {
        val view = LayoutInflater.from(inflater.context).inflate(R.layout.item_order_v2, inflater, false)
        view.findViewById<TextView>(R.id.mainBottom).setOnClickListener{
            val position = view.tag as Int
            actionListener(0,position)
        }
        view.findViewById<TextView>(R.id.callUserBtn).setOnClickListener{
            val position = view.tag as Int
            actionListener(2,position)
        }
        view.findViewById<TextView>(R.id.appealBtn).setOnClickListener{
            val position = view.tag as Int
            actionListener(4,position)
        }
        return OrderViewHolder(view)
    }

    /**
     * Holds one order card; every widget is looked up through itemView.findViewById on each bind.
     */
    class OrderViewHolder(view: View) : BaseViewHolder<OrderList>(view) {

        override fun initData(data: OrderList?) {
            bindOrder(data)
        }

        /**
         * Fills the card in a fixed order: resets, texts, tags and icon through
         * updateTagVisibility, the bottom buttons, and then the appeal block. The appeal block
         * runs last so it overrides the visibility set above. A null order leaves the view and its
         * tag unchanged.
         */
        @SuppressLint("SetTextI18n")
        fun bindOrder(order: OrderList?) {
            order?.let {

                // appealBtn and the orderStatus colour and text are reset first because the appeal
                // block below changes them, and a recycled view would otherwise keep the previous
                // row's appeal look.
                itemView.findViewById<TextView>(R.id.appealBtn).visibility = View.GONE

                itemView.findViewById<TextView>(R.id.orderStatus).setTextColor(Color.parseColor("#666666"))
                itemView.findViewById<TextView>(R.id.orderStatus).text = "查看详情"

                itemView.findViewById<AlignTextView>(R.id.ownerName).text = it.name

                updateTagVisibility(it,this)

                // A blank housingName, for example empty or only spaces, falls back to areaName.
                itemView.findViewById<TextView>(R.id.addressContent).text = if(it.housingName.isNotBlank())it.housingName else it.areaName

                itemView.findViewById<TextView>(R.id.trackingTimeTv).text = it.trackingTimeText

                // Runs after updateTagVisibility, so for schedule -2 with isFreeAllot 1, the
                // orderGive tag hidden there is shown again here.
                itemView.findViewById<TextView>(R.id.orderGive).visibility =if(it.isFreeAllot == 1) View.VISIBLE else View.GONE
                // Hidden for schedule -2, unless the appeal block later forces it visible.
                itemView.findViewById<TextView>(R.id.orderStatus).visibility =if(it.schedule == -2) View.GONE else View.VISIBLE
                itemView.findViewById<AlignTextView>(R.id.userMobileTv).text = it.mobile
                itemView.findViewById<AlignTextView>(R.id.orderTimeTitle).text = getOrderTimeTitle(it)
                itemView.findViewById<TextView>(R.id.orderTimeTv).text = getOrderTimeValue(it)

                // The click listeners from inflateViewHolder read this value to tell
                // actionListener which row was tapped.
                itemView.tag = adapterPosition
//                底部按钮
                itemView.findViewById<TextView>(R.id.mainBottom).visibility = if(!it.buttonName.isNullOrEmpty() && it.schedule != 0){
                    itemView.findViewById<TextView>(R.id.mainBottom).text = it.buttonName
                    View.VISIBLE
                }else{
                    View.GONE
                }

//                状态
                when (it.schedule) {
                    // Only these four schedule values show the call button, and the appeal block
                    // can still hide it.
                    8,11,2,3
                    ->{
                        itemView.findViewById<TextView>(R.id.callUserBtn).visibility = View.VISIBLE
                    }
                    else -> itemView.findViewById<TextView>(R.id.callUserBtn).visibility = View.GONE
                }

//                申诉状态
                if(!it.appealStatusTitle.isNullOrEmpty()){
                    // Any non-empty appealStatusTitle replaces the normal action buttons and the
                    // status icon with appealBtn. It also shows the title in orderStatus, even for
                    // schedule -2, where orderStatus was hidden above.
                    itemView.findViewById<TextView>(R.id.cancelBtn).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.callUserBtn).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.changeMeetTimeBtn).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.mainBottom).visibility = View.GONE


                    itemView.findViewById<ImageView>(R.id.tagImg).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.appealBtn).visibility = View.VISIBLE

                    itemView.findViewById<TextView>(R.id.orderStatus).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.orderStatus).setTextColor(Color.parseColor("#ff8635"))
                    itemView.findViewById<TextView>(R.id.orderStatus).text = it.appealStatusTitle
                }
            }
        }

        /**
         * Both getters return the order's time node fields as they are, and the values go straight
         * into the views.
         */
        private fun getOrderTimeTitle(order: OrderList): String? {
            return order.timeNodeName
        }

        private fun getOrderTimeValue(order: OrderList): String? {
            return order.timeNodeValue
        }

        /**
         * For schedule -2, every tag is hidden and only missOrderTv shows. For other schedules,
         * missOrderTv is hidden and each tag follows its own field. The status icon is chosen
         * afterwards for every schedule.
         */
        private fun updateTagVisibility(order: OrderList, holder: OrderViewHolder) {
            if (order.schedule == -2) {
                holder.itemView.findViewById<TextView>(R.id.depositTag).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.preferentialTag).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.highQualityTag).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.commentTv).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.newOrderTv).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.orderPerson).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.missOrderTv).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.orderGive).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.missOrderTv).visibility = View.GONE
                if (order.tag.pay9point9 == 1) {
                    holder.itemView.findViewById<TextView>(R.id.depositTag).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.depositTag).visibility = View.GONE
                }
                // Any non-zero coupon amount, negative included, shows the tag.
                if (order.tag.newUserCouponAmount != 0L) {
                    holder.itemView.findViewById<TextView>(R.id.preferentialTag).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.preferentialTag).visibility = View.GONE
                }
                if (order.tag.userOrderedShop == 1) {
                    holder.itemView.findViewById<TextView>(R.id.highQualityTag).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.highQualityTag).visibility = View.GONE
                }
                // Only schedules 4 and 6 show commentTv, with scheduleStatus as its text.
                when (order.schedule) {
                    4 -> {
                        holder.itemView.findViewById<TextView>(R.id.commentTv).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.commentTv).text = order.scheduleStatus
                    }
                    6 -> {
                        holder.itemView.findViewById<TextView>(R.id.commentTv).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.commentTv).text = order.scheduleStatus
                    }
                    else -> holder.itemView.findViewById<TextView>(R.id.commentTv).visibility = View.GONE
                }
                // isNewOrder and isShopUser are compared as strings, so only the exact texts "1"
                // and "0" match.
                if (order.isNewOrder == "1") {
                    holder.itemView.findViewById<TextView>(R.id.newOrderTv).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.newOrderTv).visibility = View.GONE
                }
                // "0" hides the follow-up label, "1" shows a fixed text, and any other value shows
                // a text built around shopUserName.
                if (order.isShopUser == "0") {
                    holder.itemView.findViewById<TextView>(R.id.orderPerson).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.orderPerson).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.orderPerson).text = if (order.isShopUser == "1") {
                        "由我跟进"
                    } else {
                        "由${order.shopUserName}跟进"
                    }
                }
            }
            // Made visible first so each branch below only has to pick an image; only the else
            // branches hide it.
            holder.itemView.findViewById<ImageView>(R.id.tagImg).visibility= View.VISIBLE
            // Appeal icons apply only to schedule -1 with a positive appealStatus: 1, 2 and 3 each
            // pick an image, and larger values hide the icon. Schedule -1 with appealStatus 0
            // falls through to the schedule mapping below.
            if (order.schedule == -1 && order.appealStatus > 0) {
                when (order.appealStatus) {
                    1 -> {
                        holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_appealing)
                    }
                    2 -> {
                        holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_appeal_pass)
                    }
                    3 -> {
                        holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_appeal_failed)
                    }
                    else -> {
                        holder.itemView.findViewById<ImageView>(R.id.tagImg).visibility= View.GONE
                    }
                }
            } else {
                // Each schedule from -2 to 9 has its own image. Any other value, such as 11, hides
                // the icon, even though schedule 11 shows the call button.
                when (order.schedule) {
                    -2 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_miss)
                    -1 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_cancel)
                    0 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_call)
                    1 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_measure_time)
                    2 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_measure_result)
                    3 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_wait_deal)
                    4 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_startwork_comment)
                    5 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_working)
                    6 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_endwork_comment)
                    7 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_finish)
                    8 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_wait_pay)
                    9 -> holder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_deal)
                    else -> holder.itemView.findViewById<ImageView>(R.id.tagImg).visibility= View.GONE
                }
            }
        }


    }
}
