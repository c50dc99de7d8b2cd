package unnamed

import android.view.ViewGroup
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R

/**
 * Binds each feedback entry with FeedbackHotViewHolder inflated from the index layout.
 */
class FeedbackIndexAdapter : BaseAdapter() {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return createHolder(parent)
    }

    fun createHolder(parent: ViewGroup): FeedbackHotViewHolder {
        return FeedbackHotViewHolder(createView(R.layout.item_feedback_index, parent))
    }

}
