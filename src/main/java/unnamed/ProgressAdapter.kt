/*
 * Shows an order appeal's progress as a vertical timeline and opens a recording dialog for entries
 * that have a recording. progressList is the only data source, and assigning it refills the list
 * and redraws every row. Binding styles the first row as the latest entry and hides the connector
 * line under the last one. The replay button appears only when a record path exists.
 */
package unnamed

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.OrderAppealProgress
import com.cylerio.company.widget.RecordingDialog

import org.jetbrains.anko.bundleOf

class ProgressAdapter(
    val activity: FragmentActivity
) : RecyclerView.Adapter<ProgressAdapter.ProgressViewHolder>() {

    var progressList = mutableListOf<OrderAppealProgress>()
        set(value) {
            // The setter refills the same list object in place with the assigned items, then
            // redraws all rows.
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: ProgressViewHolder, position: Int) {
        // Both branches set the icon, text colour and header, because holders are reused and a row
        // that was once first must be reset.
        if (position == 0) {
            holder.itemView.findViewById<ImageView>(R.id.pointIv).setImageResource(R.mipmap.ic_appeal_progress)
            holder.itemView.findViewById<TextView>(R.id.contentTv).setTextColor(App.mAppContext.resources.getColor(R.color.color_333333))
            holder.itemView.findViewById<View>(R.id.viewHeader).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.pointIv).setImageResource(R.mipmap.ic_log_point)
            holder.itemView.findViewById<TextView>(R.id.contentTv).setTextColor(App.mAppContext.resources.getColor(com.cylerio.base.R.color.color_666666))
            holder.itemView.findViewById<View>(R.id.viewHeader).visibility = View.GONE
        }
        val orderLog = progressList[position]
        holder.itemView.findViewById<TextView>(R.id.contentTv).text = orderLog.msg
        holder.itemView.findViewById<TextView>(R.id.timeTv).text = orderLog.date
        holder.itemView.findViewById<View>(R.id.lineView).visibility =
            if (position == progressList.size - 1) View.GONE else View.VISIBLE
        holder.itemView.findViewById<LinearLayout>(R.id.replayTv).apply {
            visibility = if (orderLog.record_file_path.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): ProgressViewHolder {
        val view = LayoutInflater.from(p0.context)
            .inflate(
                R.layout.item_order_appeal_progress,
                p0,
                false
            )
        val holder = ProgressViewHolder(view)
        // The listener is attached once per holder and finds its entry through adapterPosition at
        // click time, so it follows rebinding. NO_POSITION, meaning the row is being removed or
        // not yet laid out, ignores the click.
        view.findViewById<LinearLayout>(R.id.replayTv).setOnClickListener {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            // The dialog receives the entry date turned into a timestamp string by toTimestamp
            // with the yyyy-MM-dd HH:mm:ss pattern and isMillisecond false. It also gets the
            // recording path and bridge duration.
            val bundle = bundleOf(
                "date" to progressList[position].date.toTimestamp("yyyy-MM-dd HH:mm:ss", isMillisecond = false).toString(),
                "url" to progressList[position].record_file_path,
                "duration" to progressList[position].bridge_duration
            )
            val dialog = RecordingDialog()
            dialog.arguments = bundle
            dialog.show(activity.supportFragmentManager, "recoding_dialog")
        }
        return holder
    }

    override fun getItemCount(): Int {
        return progressList.size
    }

    /**
     * ViewHolder
     */
    inner class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
