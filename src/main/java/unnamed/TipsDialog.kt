/*
 * Shows a bottom dialog with a title, an optional subtitle and a two-column table of rows. Each
 * row is a map read by the keys "title" and "content". setData stores a copy of the rows, clears
 * the container and calls renderRows. renderRows itself only appends, so calling it again without
 * setData duplicates the rows.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cylerio.company.R

class TipsDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {
    init {
        setContentView(R.layout.dialog_tips_two)

        val dialogWindow = window
        val lp = dialogWindow.attributes
        lp.width = context.resources.displayMetrics.widthPixels
        // Same sizing as the other bottom sheets: a 1080 px width gives 1224 px of height.
        lp.height = (window.attributes.width) * 17 / 15

        window.attributes.gravity = Gravity.BOTTOM
        findViewById<TextView>(R.id.tv_submit).setOnClickListener { dismiss() }

    }

    /**
     * Holds the rows from the last setData call; renderRows reads them.
     */
    private var rows: MutableList<Map<String, String>> = mutableListOf()

    fun showTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun setData(datas: List<Map<String, String>>) {
        rows.clear()
        rows.addAll(datas)
        findViewById<LinearLayout>(R.id.ll_dialog).removeAllViews()

        renderRows()
    }

    fun showSubtitle(title: String) {
        // A blank subtitle hides the view rather than leaving an empty gap.
        if (title.isBlank()) {
            findViewById<TextView>(R.id.tv_subtitle).visibility = View.GONE
            return
        }
        findViewById<TextView>(R.id.tv_subtitle).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_subtitle).text = title
    }

    fun renderRows() {
        val padding = (15 * context.resources.displayMetrics.density).toInt()
        // Dividers are drawn only between rows, not above the first or below the last.
        findViewById<LinearLayout>(R.id.ll_dialog).showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        findViewById<LinearLayout>(R.id.ll_dialog).dividerDrawable = context.resources.getDrawable(R.drawable.div_e5e5e5_imgage_1px)
        for (map in rows) {
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.HORIZONTAL
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            layout.layoutParams = LinearLayout.LayoutParams(-1, -2)

            // The title cell gets a 15 dp right margin to separate it from the content; the
            // content cell gets none.
            layout.addView(createCell(padding, map, "title", R.color.color_333333, 15))
            layout.addView(createCell(padding, map, "content", com.cylerio.base.R.color.color_666666, 0))
            findViewById<LinearLayout>(R.id.ll_dialog).addView(layout)
        }
    }

    private fun createCell(padding: Int, map: Map<String, String>, key: String, color: Int, maringRight: Int): TextView {
        val paint = Paint()
        val tv = TextView(context)
        paint.textSize = tv.textSize
        // title cells get a fixed width measured from a six-character sample
        val params = LinearLayout.LayoutParams(if (key == "title") paint.measureText("我是中国人哦").toInt() else LinearLayout.LayoutParams.WRAP_CONTENT, -2)
        // The margin is converted from dp, so 15 at a density of 2 gives 30 px.
        params.rightMargin = (maringRight * context.resources.displayMetrics.density).toInt()
        tv.layoutParams = params
        tv.setPadding(0, padding, 0, padding)
        // A missing key gives null, which leaves the cell empty.
        tv.text = map[key]
        if (key == "title") {
            // Titles are kept to one line so the fixed-width column stays aligned.
            tv.setLines(1)
        }
        tv.setLineSpacing(4 * context.resources.displayMetrics.density, 1f)
        tv.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        TextViewUtils.setTextColor(tv, context.resources.getColor(color))
        return tv
    }


}
