/*
 * Handles a tap on a feedback history row's more button. It hides the button, marks the entry
 * open, switches the holder's reply adapter to show all replies and redraws it.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.company.R
import com.cylerio.company.model.bean.FeedBackHistory

class BtnMoreClickListener(
    private val itemView: View,
    private val holder: FeedBackHistoryViewHolder,
    private val entity: FeedBackHistory
) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        (itemView.findViewById(R.id.btnMore) as TextView).visibility = View.GONE
        // Kept on the entity so that bindHistory keeps the row expanded on a later rebind.
        entity.isOpen = true
        holder.getAdapter()?.setShowAll(entity.isOpen)
        holder.getAdapter()?.notifyDataSetChanged()
    }
}
