/*
 * Binds one OrderLog as a step in an order's timeline. An is_ing value of "1" marks the current
 * step: it selects the row and uses the darker title colour. The row's adapter position then picks
 * the extra content. The first row can show a 30-second contact countdown and a call button, the
 * second hides every extra, and later rows show a feedback hint.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View

import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderLog

import kotlinx.android.synthetic.main.item_order_step.view.*
import org.jetbrains.anko.textColor

class LogViewHolder(view: View) : BaseViewHolder<OrderLog>(view) {

    override fun initData(data: OrderLog?) {
        val orderLog = data
        bindLog(orderLog)
    }

    @SuppressLint("SetTextI18n")
    private fun bindLog(orderLog: OrderLog?) {
        orderLog?.let {
            val isIng = it.is_ing == "1"
            itemView.isSelected = isIng
            view.tvLogTitle.text = it.title
            if (isIng) {
                view.tvLogTitle.textColor = itemView.context.resources.getColor(R.color.color_333333)
            } else {
                view.tvLogTitle.textColor = itemView.context.resources.getColor(com.cylerio.base.R.color.color_666666)
            }
            // adapterPosition is read at bind time, so the layout depends on the row's place in
            // the list, not on the log's own fields.
            when (adapterPosition) {
                0 -> {
                    view.tvHint.text = "30s内联系业主，成交率更高哦！"
                    if (isIng) {
                        view.tvHint.visibility = View.VISIBLE
                        view.bottomLayout.visibility = View.VISIBLE
                        // The countdown is computed once per bind and does not tick by itself.
                        view.tvCountDown.text =
                            "${parseReceiveSeconds(it.receive_time)}s"
                        view.btnCallOwner.visibility = View.VISIBLE
                        view.tvHintOver.visibility = View.GONE
                    } else {
                        view.tvHint.visibility = View.GONE
                        view.bottomLayout.visibility = View.GONE
                        view.btnCallOwner.visibility = View.GONE
                        view.tvHintOver.visibility = View.VISIBLE
                    }
                    // Without haveOrderRoot, the call button and the over hint stay hidden in
                    // either state, while the hint and countdown still follow isIng.
                    if (!it.haveOrderRoot) {
                        view.btnCallOwner.visibility = View.GONE
                        view.tvHintOver.visibility = View.GONE
                    }
                }
                1 -> {
                    view.tvHint.text = ""
                    view.tvHint.visibility = View.GONE
                    view.bottomLayout.visibility = View.GONE
                    view.btnCallOwner.visibility = View.GONE
                    view.tvHintOver.visibility = View.GONE
                }
                else -> {
                    view.tvHint.text = "已签约订单请尽快反馈结果，可提升店铺在乐家APP的口碑和点评分数哦！"
                    view.bottomLayout.visibility = View.GONE
                    view.btnCallOwner.visibility = View.GONE
                    view.tvHint.visibility = View.VISIBLE
                    view.tvHintOver.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 计算接单后30s内剩余的秒数，超过30s返回0
     *
     * @param startTime 接单时间（秒）
     */
    private fun parseReceiveSeconds(startTime: String): Long {

        // startTime is taken as seconds since the epoch. A start 12 s ago gives diff 12 and
        // returns 18, and one 45 s ago returns 0. A string that is not a whole number makes toLong
        // throw.
        val start = startTime.toLong()
        val diff = System.currentTimeMillis() / 1000 - start
        if (diff < 30) {
            return 30 - diff
        }
        return 0
    }
}
