/*
 * Lists FeedBack replies in item_feedback_record_reply rows, showing at most two until
 * setShowAll(true) lifts the limit.
 */
package unnamed

import android.view.ViewGroup
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.FeedBack

class FeedbackReplyAdapter : BaseAdapter<FeedBack, FeedbackReplyViewHolder>() {

    private var showAll = false

    /**
     * This only changes the flag; the adapter is not notified, so the new count appears only after
     * the list is refreshed.
     */
    fun setShowAll(value: Boolean) {
        showAll = value
    }

    // Only the first two replies are shown until the list is expanded
    override fun getItemCount(): Int {
        // For example, 5 replies show 2 when collapsed and 5 when expanded; 2 or fewer always show
        // in full.
        return if (super.getItemCount() > 2) {
            if (showAll) {
                super.getItemCount()
            } else {
                2
            }
        } else {
            super.getItemCount()
        }
    }

    override fun createViewHolder(parent: ViewGroup): FeedbackReplyViewHolder {
        return createHolder(parent)
    }

    fun createHolder(parent: ViewGroup): FeedbackReplyViewHolder {
        val itemView = createView(R.layout.item_feedback_record_reply, parent)
        return FeedbackReplyViewHolder(itemView)
    }

}
