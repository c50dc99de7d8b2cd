/*
 * Lists FeedBackHistory entries, one item_feedback_record view per holder, and opens
 * ImageBrowseActivity at the tapped image of the row's ThreeImageView.
 */
package unnamed

import android.app.Activity
import android.view.ViewGroup
import android.widget.AdapterView
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.activity.ImageBrowseActivity
import com.cylerio.company.model.bean.FeedBackHistory
import com.cylerio.company.widget.ThreeImageView

class FeedbackRecordAdapter : BaseAdapter<FeedBackHistory, FeedBackHistoryViewHolder>() {

    interface RecordClickListener {
    }

    private var listener: RecordClickListener? = null

    override fun createViewHolder(parent: ViewGroup): FeedBackHistoryViewHolder {
        return createHolder(parent)
    }

    fun setListener(listener: RecordClickListener?) {
        this.listener = listener
    }

    fun createHolder(parent: ViewGroup): FeedBackHistoryViewHolder {
        val view = createView(R.layout.item_feedback_record, parent)
        // The handler is attached once, when the view is created, and reads getData at tap time,
        // so it always browses the images from the holder's latest bind.
        view.findViewById<ThreeImageView>(R.id.commentImages).setOnItemClickListener(AdapterView.OnItemClickListener { _, _, position, _ ->
            val data = view.findViewById<ThreeImageView>(R.id.commentImages).getData()
            // When the view's context is not an Activity, a tap on an image does nothing.
            if (view.context is Activity) {
                ImageBrowseActivity.start(view.context as Activity, data, position)
            }
        })

        return FeedBackHistoryViewHolder(view)
    }

}
