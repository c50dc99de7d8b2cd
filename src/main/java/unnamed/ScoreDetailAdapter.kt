/*
 * Supplies an AdapterView with ScoreDetailItem rows, each showing a year-month label, a total
 * score and a list of reason lines. Row views are reused through a ScoreViewHolder kept in the
 * view tag. setData replaces the list and triggers a refresh. Reason lines are inflated fresh on
 * every getView call.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.model.bean.ScoreDetailItem

class ScoreDetailAdapter : BaseAdapter() {

    /**
     * Caches the three child lookups so a reused row skips findViewById.
     */
    private class ScoreViewHolder(view: View) {
        val dateText: TextView = view.findViewById<View>(R.id.tv_month) as TextView
        val detailLayout: LinearLayout = view.findViewById<View>(R.id.ll_detail) as LinearLayout
        val scoreText: TextView = view.findViewById<View>(R.id.tv_sum) as TextView
    }

    private var data: List<ScoreDetailItem?> = emptyList()

    fun setData(list: List<ScoreDetailItem?>) {
        data = list
        notifyDataSetChanged()
    }

    override fun getCount(): Int = data.size

    /**
     * Returns null here and id 0 below for every position; getView reads data directly instead.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val holder: ScoreViewHolder
        val view: View
        if (convertView == null) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_score_detail, parent, false)
            holder = ScoreViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ScoreViewHolder
        }
        // Removes reason lines left from the row's previous use before this item's lines are
        // added.
        holder.detailLayout.removeAllViews()

        // A null entry keeps whatever date and score text the reused view already showed.
        data[position]?.let { item ->
            holder.dateText?.text = "${item.year}-${item.month}"
            holder.scoreText?.text = item.score
            for (i in 0 until item.content!!.size) {
                val reason = item.content!![i]
                val reasonView = View.inflate(parent.context, R.layout.layout_score_detail_reason, null)

                val reasonText = reasonView.findViewById<TextView>(R.id.tv_reason)
                reasonText.text = reason.reson

                val reasonScoreText = reasonView.findViewById<TextView>(R.id.tv_score)
                reasonScoreText.text = reason.score

                holder.detailLayout.addView(reasonView)
            }
        }

        return view
    }
}
