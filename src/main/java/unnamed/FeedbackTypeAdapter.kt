/*
 * Shows feedback types as tappable text rows and keeps exactly one of them marked as chosen.
 * setFeedbackTypes replaces the backing list and redraws. getView binds each row, stores the row
 * position in the text view's tag and notes which item has isCheck set. onClick reads that tag,
 * moves the check flag from the old item to the tapped one and then calls the listener. Selection
 * lives in two places: the items' isCheck flags and selectedPosition.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.cylerio.company.R
import com.cylerio.company.model.bean.FeedbackType
import com.cylerio.networklib.push.ReportClient

class FeedbackTypeAdapter : BaseAdapter(), View.OnClickListener {

    /**
     * Starts at 0, so item 0 counts as selected until a bound row with isCheck says otherwise.
     */
    private var selectedPosition: Int = 0

    private var onTypeClickListener: OnTypeClickListener? = null
    private val feedbackTypes = mutableListOf<FeedbackType>()

    override fun getItem(position: Int): Any {
        return getFeedbackType(position)
    }

    interface OnTypeClickListener {

        fun onTypeSelected(typeId: String, typeName: String, position: Int,
                           adapter: FeedbackTypeAdapter)
    }

    fun setOnTypeClickListener(onTypeClickListener: OnTypeClickListener) {
        this.onTypeClickListener = onTypeClickListener
    }

    fun setFeedbackTypes(data: List<FeedbackType>?) {
        // A null list keeps the current data; an empty list clears it.
        if (data == null) {
            return
        }
        feedbackTypes.clear()
        feedbackTypes.addAll(data)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return feedbackTypes.size
    }

    override fun getItemId(position: Int): Long {
        // Every row reports the same id, 0.
        return 0
    }

    fun getFeedbackType(p: Int): FeedbackType {
        return feedbackTypes[p]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = convertView ?: LayoutInflater.from(parent.context).inflate(
                R.layout.common_problem_pop_item_layout, parent, false)
        val tag = v.findViewById<TextView>(R.id.type_text_view)
        // The tag tells the shared click handler which row was tapped. It is set on every bind
        // because recycled views carry an old position.
        tag.tag = position
        tag.setOnClickListener(this)
        val feedbackType = getFeedbackType(position)
        tag.text = feedbackType.name
        tag.isSelected = feedbackType.isCheck
        if (feedbackType.isCheck) {
            // If several items have isCheck, the last one bound wins.
            selectedPosition = position
        }
        return v
    }

    override fun onClick(v: View) {
        val position = v.tag as Int
        // Tapping the already selected row skips the state change and report, but still reaches
        // the listener below.
        if (position != selectedPosition) {
            ReportClient.saveCVPush(javaClass.simpleName, "detail")
            if (selectedPosition != -1) {
                // The old flag is cleared first so that only one item stays checked.
                getFeedbackType(selectedPosition).isCheck = false
            }
            getFeedbackType(position).isCheck = true
            notifyDataSetChanged()
            selectedPosition = position
        }
        // Runs on every tap; a null id or name makes the !! throw.
        onTypeClickListener?.onTypeSelected(
                getFeedbackType(position).id!!,
                getFeedbackType(position).name!!,
                position, this)
    }
}
