/*
 * Lists FeedbackHot entries through the base adapter, inflating item_feedback_index for each
 * holder and leaving all binding to FeedbackHotViewHolder.
 */
package unnamed

import android.view.ViewGroup
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.FeedbackHot

class FeedbackIndexAdapter : BaseAdapter<FeedbackHot, FeedbackHotViewHolder>() {

    override fun createViewHolder(parent: ViewGroup): FeedbackHotViewHolder {
        return createHolder(parent)
    }

    fun createHolder(parent: ViewGroup): FeedbackHotViewHolder {
        return FeedbackHotViewHolder(createView(R.layout.item_feedback_index, parent))
    }

}
