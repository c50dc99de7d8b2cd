/*
 * Shows the steps of a fund change as a vertical timeline in a ListView-style adapter. Each row
 * has a connector line above and below a status icon, plus tip and time texts. The lines are
 * hidden at the two ends of the list. Selected steps colour both lines with the main colour and
 * mark the icon selected; other steps use grey.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.model.bean.FundChangeSeek

/**
 * Description  : 资金变动详情流程适配器.
 */
class FundChangeSeekAdapter(private val seeks: List<FundChangeSeek>) : BaseAdapter() {

    /**
     * Returns the same object as getSeek, so both give an out-of-range error for a bad position.
     */
    override fun getItem(position: Int): Any {
        return getSeek(position)
    }

    /**
     * Every row reports id 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * The lint warning is suppressed because convertView is ignored and a fresh view is inflated
     * on every call. Because views are never reused, the INVISIBLE states set below never need
     * resetting to VISIBLE.
     */
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_fund_change_seek_item, parent, false)
        val topLine: View = view.findViewById(R.id.line_top)
        val bottomLine: View = view.findViewById(R.id.line_bottom)
        val tipsIcon: ImageView = view.findViewById(R.id.tips_icon)
        val text: TextView = view.findViewById(R.id.tv_tips)
        val time: TextView = view.findViewById(R.id.time_text)

        // 设置隐藏头和底线
        if (position == 0) {
            topLine.visibility = View.INVISIBLE
        }
        // With a single step, both this check and the one above match, so the row shows no
        // connector lines at all.
        if (position == count - 1) {
            bottomLine.visibility = View.INVISIBLE
        }

        val frashSeek = getSeek(position)

        // The step's imageLv chooses the drawable level, so the icon comes from a level-list in
        // the layout.
        tipsIcon.setImageLevel(frashSeek.imageLv)
        text.text = frashSeek.text
        time.text = frashSeek.time

        if (frashSeek.isSelect) {
            topLine.setBackgroundColor(parent.resources.getColor(R.color.main_color))
            bottomLine.setBackgroundColor(parent.resources.getColor(R.color.main_color))
            tipsIcon.isSelected = true
        } else {
            topLine.setBackgroundColor(parent.resources.getColor(com.cylerio.base.R.color.color_cccccc))
            bottomLine.setBackgroundColor(parent.resources.getColor(com.cylerio.base.R.color.color_cccccc))
            tipsIcon.isSelected = false
        }

        return view
    }

    fun getSeek(position: Int): FundChangeSeek {
        return seeks[position]
    }

    override fun getCount(): Int {
        return seeks.size
    }
}
