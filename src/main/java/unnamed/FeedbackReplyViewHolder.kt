/*
 * Fills a reply row with the reason text and the add time, formatted as year-month-day
 * hour:minute; the base adapter reaches bind through initData.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.FeedBack

class FeedbackReplyViewHolder(itemView: View) : BaseViewHolder<FeedBack>(itemView) {

    override fun initData(item: FeedBack?) {
        bind(item)
    }

    fun bind(item: FeedBack?) {
        itemView.findViewById<TextView>(R.id.tv_content).text = item?.opt_reason
        // A null item sets the content to null and passes a null time to formatDateWithPattern.
        itemView.findViewById<TextView>(R.id.tv_time).text = (item?.add_time).formatDateWithPattern("yyyy-MM-dd HH:mm")
    }

}
