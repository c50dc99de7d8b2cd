/*
 * Draws order rows, each with a selection check mark, for an allotment list. createViewHolder
 * inflates item_allot_order through newViewHolder, and OrderViewHolder.initData passes each
 * OrderList to bindOrder. bindOrder fills in the name, address, phone and time node, then calls
 * bindTags, which sets badge visibility and a step icon from the order's schedule and appeal
 * status. Each badge rule sets both VISIBLE and GONE, so what a bind shows depends only on the
 * current order and not on what the row showed before.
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

class OrderAllotAdapter : SelectableOrderAdapter() {

    override fun createViewHolder(group: ViewGroup): BaseViewHolder<OrderList> {
        return newViewHolder(group)

    }

    fun newViewHolder(inflater: ViewGroup): OrderViewHolder {

        // Passing the parent with attachToRoot false resolves the layout root's params against the
        // parent but returns the row unattached.
        val view = LayoutInflater.from(inflater.context).inflate(R.layout.item_allot_order, inflater, false)

        return OrderViewHolder(view)

    }

    /**
     * Declared as a nested class rather than an inner one, so a holder keeps no reference to the
     * adapter.
     */
    class OrderViewHolder(itemView: View) : BaseViewHolder<OrderList>(itemView) {
        override fun initData(entity: OrderList?) {
            // A null item is allowed and ignored.
            bindOrder(entity)
        }

        @SuppressLint("SetTextI18n")
        fun bindOrder(listItem: OrderList?) {
            listItem?.let {
                itemView.findViewById<AlignTextView>(R.id.ownerName).text = it.name
                bindTags(it, this)
                itemView.findViewById<TextView>(R.id.addressContent).text =
                    if (!StringUtils.isEmpty(it.housingName)) it.housingName else it.areaName
                itemView.findViewById<AlignTextView>(R.id.userMobileTv).text = it.mobile
                itemView.findViewById<AlignTextView>(R.id.orderTimeTitle).text = timeNodeTitle(listItem)
                itemView.findViewById<TextView>(R.id.orderTimeTv).text = timeNodeValue(listItem)

                // The check mark's selected state comes from the item's isSelected flag on every
                // bind, so it always matches the current selection.
                itemView.findViewById<ImageView>(R.id.checkIv).isSelected = it.isSelected
                // orderGive shows only when isFreeAllot is exactly 1. This line runs after
                // bindTags, so its setting is the one that stays.
                itemView.findViewById<TextView>(R.id.orderGive).visibility = if(listItem.isFreeAllot == 1) View.VISIBLE else View.GONE
            }
        }
        /**
         * Both time-node helpers return the item's fields unchanged, with no formatting or
         * fallback.
         */
        private fun timeNodeTitle(listItem: OrderList): String {
            return listItem.timeNodeName
        }
        private fun timeNodeValue(listItem: OrderList): String {
            return listItem.timeNodeValue
        }


        /**
         * Finds each view by id on every call. A missed order (schedule -2) hides every badge
         * except missOrderTv. Any other order has each badge switched on or off by its own flag.
         */
        private fun bindTags(listItem: OrderList, viewHolder: OrderViewHolder) {

            //订单是否错过状态
            if (listItem.schedule == -2) {
                viewHolder.itemView.findViewById<TextView>(R.id.depositTag).visibility = View.GONE;
                viewHolder.itemView.findViewById<TextView>(R.id.preferentialTag).visibility = View.GONE;
                viewHolder.itemView.findViewById<TextView>(R.id.highQualityTag).visibility = View.GONE;
                viewHolder.itemView.findViewById<TextView>(R.id.commentTv).visibility = View.GONE;
                viewHolder.itemView.findViewById<TextView>(R.id.newOrderTv).visibility = View.GONE;
                viewHolder.itemView.findViewById<TextView>(R.id.orderPerson).visibility = View.GONE

                // missOrderTv is the only badge left visible for a missed order.
                viewHolder.itemView.findViewById<TextView>(R.id.missOrderTv).visibility = View.VISIBLE;
                viewHolder.itemView.findViewById<TextView>(R.id.orderGive).visibility = View.GONE


            } else {
                // For any schedule other than -2, the missed badge is hidden first, and then each
                // of the other badges is decided on its own.
                viewHolder.itemView.findViewById<TextView>(R.id.missOrderTv).visibility = View.GONE;
                //9.9 推广
                if (listItem.tag.pay9point9 == 1) {
                    viewHolder.itemView.findViewById<TextView>(R.id.depositTag).visibility = View.VISIBLE;
                } else {
                    viewHolder.itemView.findViewById<TextView>(R.id.depositTag).visibility = View.GONE;
                }
                //优惠贴
                if (listItem.tag.newUserCouponAmount != 0L) {
                    viewHolder.itemView.findViewById<TextView>(R.id.preferentialTag).visibility = View.VISIBLE;
                } else {
                    viewHolder.itemView.findViewById<TextView>(R.id.preferentialTag).visibility = View.GONE;
                }
                //是否为优质单
                if (listItem.tag.userOrderedShop == 1) {
                    viewHolder.itemView.findViewById<TextView>(R.id.highQualityTag).visibility = View.VISIBLE;
                } else {
                    viewHolder.itemView.findViewById<TextView>(R.id.highQualityTag).visibility = View.GONE;
                }

                // Schedules 4 and 6 both show commentTv with the scheduleStatus text; any other
                // schedule, 5 for example, hides it.
                when (listItem.schedule) {
                    4 -> {
                        viewHolder.itemView.findViewById<TextView>(R.id.commentTv).visibility = View.VISIBLE
                        viewHolder.itemView.findViewById<TextView>(R.id.commentTv).text = listItem.scheduleStatus
                    }
                    6 -> {
                        viewHolder.itemView.findViewById<TextView>(R.id.commentTv).visibility = View.VISIBLE
                        viewHolder.itemView.findViewById<TextView>(R.id.commentTv).text = listItem.scheduleStatus
                    }
                    else -> {
                        viewHolder.itemView.findViewById<TextView>(R.id.commentTv).visibility = View.GONE
                    }
                }
                // isNewOrder is compared as a string, so only the exact value "1" shows the
                // new-order badge.
                if (listItem.isNewOrder == "1") {
                    viewHolder.itemView.findViewById<TextView>(R.id.newOrderTv).visibility = View.VISIBLE;
                } else {
                    viewHolder.itemView.findViewById<TextView>(R.id.newOrderTv).visibility = View.GONE;
                }

                //由谁跟进 为0时不显示
                if (listItem.isShopUser == "0") {
                    viewHolder.itemView.findViewById<TextView>(R.id.orderPerson).visibility = View.GONE
                } else {
                    viewHolder.itemView.findViewById<TextView>(R.id.orderPerson).visibility = View.VISIBLE
                    // "1" shows the follow-up by the current user. Any other value except "0" uses
                    // shopUserName; for example, "2" gives 由<shopUserName>跟进.
                    viewHolder.itemView.findViewById<TextView>(R.id.orderPerson).text = when(listItem.isShopUser) {
                        "1" ->  "由我跟进"
                        else -> "由${listItem.shopUserName}跟进"
                    }
                }
            }
            //订单状态
            viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).visibility = View.VISIBLE;
            // tagImg has just been made visible, so it ends up hidden only through an else branch
            // below. A cancelled order (schedule -1) with a nonzero appealStatus shows an appeal
            // icon instead of the cancel icon: 1 gives ic_step_appealing, 2 gives
            // ic_step_appeal_pass, 3 gives ic_step_appeal_failed, and any other nonzero value
            // hides the image.
            if (listItem.schedule == -1 && listItem.appealStatus != 0) {
                when (listItem.appealStatus) {
                    1 -> viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_appealing);
                    2 -> viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_appeal_pass);
                    3 -> viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_appeal_failed);
                    else -> viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).visibility = View.GONE;
                }

            } else {
                // Otherwise the icon follows the schedule from -2 to 9. A cancelled order with
                // appealStatus 0 reaches the -1 case here, and any schedule outside that range
                // hides the image.
                when (listItem.schedule) {
                    0 -> viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_call);
                    1 -> viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_measure_time);
                    2 -> viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_measure_result);
                    3 -> viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_wait_deal);
                    4 -> viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_startwork_comment);
                    5 -> viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_working);
                    6 -> viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_endwork_comment);
                    7 -> viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_finish);
                    8 -> viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_wait_pay);
                    9 -> viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_deal);
                    -1 -> viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_cancel);
                    -2 -> viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).setImageResource(R.mipmap.ic_step_miss);
                    else -> viewHolder.itemView.findViewById<ImageView>(R.id.tagImg).visibility = View.GONE;
                }
            }

        }
    }
}
