/*
 * Binds Vouchers rows showing the amount, the minimum contract value, the validity in days, and
 * the claim counts. Each row's delete button reports the clicked row's adapter position through
 * listener, which defaults to a callback that does nothing. After the content, bindVoucher adjusts
 * the card and button margins: the last row also gets a 15dp bottom margin.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.cylerio.base.utils.formatF2YClearZero
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.Vouchers
import com.cylerio.company.widget.SpanTextView

class VoucherListAdapter : BaseAdapter<Vouchers, BaseViewHolder<Vouchers>>() {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<Vouchers> {
        return newVoucherHolder(parent)
    }

    /**
     * Read at click time rather than captured at bind time, so assigning a new listener also
     * affects holders that are already bound.
     */
    var listener: (Int) -> (Unit) = DefaultVoucherListener

    fun newVoucherHolder(parent: ViewGroup): VoucherViewHolder {
        val itemView = createView(R.layout.item_shop_vouchers, parent)
        return VoucherViewHolder(itemView)
    }

    inner class VoucherViewHolder(itemView: View) : BaseViewHolder<Vouchers>(itemView) {
        override fun initData(data: Vouchers?) {
            bindVoucher(data as Vouchers?)
        }

        fun bindVoucher(vouchers: Vouchers?) {
            vouchers?.let {
                // Only the text between the % marks is styled by SpanTextView, here the formatted
                // amount.
                itemView.findViewById<SpanTextView>(R.id.amountTv).setSpanText("¥%${vouchers.amount.formatF2YClearZero()}%")

                // 合同金额满
                itemView.findViewById<TextView>(R.id.enoughUseTv).text = "合同金额满${(vouchers.enough_use / 10000).formatF2YClearZero()}万即可使用;"

                itemView.findViewById<TextView>(R.id.dayTv).text = "自领取之日${vouchers.day}天内有效;"
                // Only the Surplus_num part is wrapped in % marks for the span.
                itemView.findViewById<SpanTextView>(R.id.couponNumTv).setSpanText("总计：${vouchers.coupon_num}张,已有%${vouchers.Surplus_num}人%领取！")

                itemView.findViewById<TextView>(R.id.btnDelete).setOnClickListener {
                    // adapterPosition is taken when the click happens, so it matches the row's
                    // current position. It can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed.
                    listener.invoke(adapterPosition)
                }
            }
            // This runs even when vouchers is null, so margins are always updated. The casts
            // require that cardLayout and btnDelete sit inside a FrameLayout.
            if (adapterPosition == itemCount -1){
                itemView.findViewById<LinearLayout>(R.id.cardLayout).layoutParams = itemView.findViewById<LinearLayout>(R.id.cardLayout).run{
                    val params = layoutParams as FrameLayout.LayoutParams
                    params.topMargin = DensityUtils.dpToPx(itemView.context, 15)
                    params.bottomMargin = DensityUtils.dpToPx(itemView.context, 15)
                    params
                }
                itemView.findViewById<TextView>(R.id.btnDelete).layoutParams = itemView.findViewById<TextView>(R.id.btnDelete).run{
                    val params = layoutParams as FrameLayout.LayoutParams
                    params.topMargin = DensityUtils.dpToPx(itemView.context, 15)
                    params.bottomMargin = DensityUtils.dpToPx(itemView.context, 15)
                    params
                }
            }else{
                // The else branch sets only topMargin and leaves bottomMargin as it was.
                itemView.findViewById<LinearLayout>(R.id.cardLayout).layoutParams = itemView.findViewById<LinearLayout>(R.id.cardLayout).run{
                    val params = layoutParams as FrameLayout.LayoutParams
                    params.topMargin = DensityUtils.dpToPx(itemView.context, 15)
                    params
                }
                itemView.findViewById<TextView>(R.id.btnDelete).layoutParams = itemView.findViewById<TextView>(R.id.btnDelete).run{
                    val params = layoutParams as FrameLayout.LayoutParams
                    params.topMargin = DensityUtils.dpToPx(itemView.context, 15)
                    params
                }
            }
        }
    }
}
