/*
 * Shows one construction-log entry per row of a list. The adapter builds each
 * ConstructionLogViewHolder from a fixed layout, and initData passes each ConstructionLog to
 * bindLog. bindLog fills the name, then turns three optional sections on or off from the log:
 * formatted time, comment text and an image strip. When there are images, a new ImageClickListener
 * holding that log is attached, so a tap opens the image browser on the list and position of the
 * log bound last.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.activity.ImageBrowseActivity
import com.cylerio.company.model.bean.ConstructionLog
import com.cylerio.company.widget.ThreeImageView

class ConstructionProcessAdapter : BaseAdapter<ConstructionLog, ConstructionProcessAdapter.ConstructionLogViewHolder>() {

    override fun createViewHolder(group: ViewGroup): ConstructionLogViewHolder {
        return inflateHolder(group)
    }

    fun inflateHolder(inflater: ViewGroup): ConstructionLogViewHolder {
        // The row view comes from the base adapter's createView with the item_construction_process
        // layout.
        return ConstructionLogViewHolder(createView(R.layout.item_construction_process, inflater))
    }

    class ConstructionLogViewHolder(view: View) : BaseViewHolder<ConstructionLog>(view) {

        override fun initData(data: ConstructionLog?) {
            bindLog(data)
        }

        fun bindLog(log: ConstructionLog?) {
            // A null log returns early and leaves the row's previous content in place.
            if (log == null) {
                return
            }
            val productDesc = itemView.findViewById<TextView>(R.id.productDesc)
            productDesc.text = log.name
            val date = itemView.findViewById<TextView>(R.id.date)
            // The branch below only picks the visibility, and it is applied once after the branch.
            val time: Int
            if (log.time.isEmpty()) {
                time = View.GONE
            } else {
                val date = itemView.findViewById<TextView>(R.id.date)
                // Formatted to minute precision with the pattern yyyy-MM-dd HH:mm.
                date.text = log.time.formatDateWithPattern("yyyy-MM-dd HH:mm")
                time = View.VISIBLE
            }
            date.visibility = time
            // The comment block is shown only when content is non-empty, otherwise it is hidden so
            // a recycled row shows no old comment.
            if (!log.content.isEmpty()) {
                val commentLayout = itemView.findViewById<LinearLayout>(R.id.commentLayout)
                commentLayout.visibility = View.VISIBLE
                val content = itemView.findViewById<TextView>(R.id.content)
                content.text = log.content
            } else {
                val commentLayout = itemView.findViewById<LinearLayout>(R.id.commentLayout)
                commentLayout.visibility = View.GONE
            }
            if (!log.imgs.isEmpty()) {
                val imgs = itemView.findViewById<ThreeImageView>(R.id.imgs)
                imgs.visibility = View.VISIBLE
                val imgs2 = itemView.findViewById<ThreeImageView>(R.id.imgs)
                imgs2.setData(log.imgs)
                val imgs3 = itemView.findViewById<ThreeImageView>(R.id.imgs)
                // A new listener is set on each bind, so taps use this log's images and not those
                // of a row bound earlier.
                imgs3.onItemClickListener = ImageClickListener(log, this)
                // Returning here skips the hide step below, which runs only when the log has no
                // images.
                return
            }
            val imgs4 = itemView.findViewById<ThreeImageView>(R.id.imgs)
            imgs4.visibility = View.GONE
        }

        class ImageClickListener(val log: ConstructionLog, val holder: ConstructionLogViewHolder): AdapterView.OnItemClickListener {
            @Instrumented
            override fun onItemClick(view: AdapterView<*>?, view2: View?, i: Int, j: Long) {
                // The click is passed to VdsAgent before the image browser is opened.
                VdsAgent.onItemClick(this, view, view2, i, j)
                // Opens the image browser only when hosted by an Activity
                if (holder.itemView.context is Activity) {
                    // A new ArrayList of the log's images is passed with the tapped position as
                    // the start index, so tapping the second image passes 1.
                    ImageBrowseActivity.launcher.launch(holder.itemView.context as Activity, ArrayList(log.imgs), i)
                }
            }
        }

    }

}
