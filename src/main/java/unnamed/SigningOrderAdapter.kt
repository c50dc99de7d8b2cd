/*
 * Binds signing orders to construction rows: a comment-status badge, address, customer name, start
 * and end dates, plus two tappable areas. Each tap is first reported through
 * ReportClient.saveCVPush and then forwarded to a callback registered through the setters. The
 * callbacks are read when the tap happens, so registering one after binding still reaches rows
 * already on screen.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.SigningOrder
import com.cylerio.networklib.push.ReportClient

class SigningOrderAdapter : BaseAdapter<SigningOrder, BaseViewHolder<SigningOrder>>() {

    // no-op handlers until a caller registers its own
    var callListener: (String) -> Unit = {}
        private set
    var modifyEndDateListener: (SigningOrder) -> Unit = {}
        private set

    /**
     * Only one callback is held; each call replaces the previous one.
     */
    fun setOnCallListener(func: (String) -> Unit) {
        callListener = func
    }

    fun setOnModifyEndDateListener(func: (SigningOrder) -> Unit) {
        modifyEndDateListener = func
    }

    override fun createViewHolder(group: ViewGroup): BaseViewHolder<SigningOrder> = newViewHolder(group)
    fun newViewHolder(inflater: ViewGroup): SigningOrderViewHolder =
            SigningOrderViewHolder(createView(R.layout.item_construction, inflater))

    inner class SigningOrderViewHolder(view: View) : BaseViewHolder<SigningOrder>(view) {

        override fun initData(data: SigningOrder?) {
            bind(data)
        }

        @SuppressLint("SetTextI18n")
        fun bind(order: SigningOrder?) {
            order?.apply {
                // The badge is shown only when cusType is 1, and its text and background are set
                // inside that branch before VISIBLE is returned. An is_comment of "1" picks the
                // commented style; any other value, including null, picks the pending style.
                view.findViewById<TextView>(R.id.tvStatus).visibility = if (cusType == 1) {
                    view.findViewById<TextView>(R.id.tvStatus).text = if (is_comment == "1") "已评价" else "待评价"
                    view.findViewById<TextView>(R.id.tvStatus).setBackgroundResource(if (is_comment == "1")
                        R.drawable.shape_construct_comment_yes
                    else
                        R.drawable.shape_construct_comment_no)
                    View.VISIBLE
                } else {
                    View.GONE
                }
                view.findViewById<TextView>(R.id.tvAddress).text = housing_name
                view.findViewById<TextView>(R.id.tvUserName).text = name
                view.findViewById<TextView>(R.id.tvStartTime).text = "开工时间：" + contract_work_time.formatDate()
                view.findViewById<TextView>(R.id.tvEndTime).text = "竣工时间：" + contract_word_end_time.formatDate()

                // Click handlers are reassigned on every bind, so a recycled row acts on the order
                // it currently shows rather than an earlier one.
                view.findViewById<FrameLayout>(R.id.callLayout).setOnClickListener {
                    // The event is keyed by the order's class simple name and a fixed view label,
                    // with the mobile number as its only extra value.
                    ReportClient.saveCVPush(order.javaClass.simpleName, "view.callLayout", mapOf("mobile" to mobile))
                    callListener.invoke(mobile)
                }
                view.findViewById<FrameLayout>(R.id.modifyEndDateLayout).setOnClickListener {
                    ReportClient.saveCVPush(order.javaClass.simpleName, "view.modifyEndDateLayout", mapOf("mobile" to mobile))
                    // Inside apply, this is the bound order, so the whole order goes to the
                    // end-date callback.
                    modifyEndDateListener.invoke(this)
                }
            }
        }
    }

}
