/*
 * Lists withdrawal records in an Android list, one row per FundChange, each with a number, a time,
 * an amount, a status and a collapsible three-step progress trace. getView reuses rows through
 * ViewHolder, resets the trace to collapsed and hands the holder the steps from buildSeekItems.
 * The holder measures their total height with measureListHeight. A tap on the seek layout reaches
 * onClick, which takes the holder from a keyed tag and calls toggleTrace to animate the trace open
 * or shut. setChanges replaces the whole list and redraws.
 */
package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.company.R
import com.cylerio.base.utils.formatF2Y
import com.cylerio.company.model.bean.FundChange
import com.cylerio.company.model.bean.FundChangeSeek
import com.linearlistview.LinearListView

/**
 * 提现明细adapter
 */
class FundChangeAdapter : BaseAdapter(), View.OnClickListener {

    /**
     * The records are copied into this list: setChanges clears it and refills it, so later changes
     * to the caller's list do not show here.
     */
    private val changes: MutableList<FundChange> = ArrayList()

    override fun getItem(position: Int): Any {
        return getChange(position)
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // getView stores the holder on the seek layout under the R.string.app_name key; the plain
        // tag holds the position.
        if (v.id == R.id.seek_layout) {
            val holder = v.getTag(R.string.app_name) as ViewHolder
            holder.toggleTrace()
        }
    }

    fun setChanges(list: List<FundChange>) {
        this.changes.clear()
        this.changes.addAll(list)
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val rowView: View
        val holder: ViewHolder
        // A new row is inflated and its holder is stored as the row's tag; a recycled row gets its
        // holder back from that tag.
        if (convertView == null) {
            rowView = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_fund_change_item, parent, false)!!
            holder = ViewHolder(rowView)
            rowView.tag = holder
        } else {
            rowView = convertView
            holder = rowView.tag as ViewHolder
        }
        val dividerView = rowView.findViewById<View>(R.id.dividerLine)
        dividerView.visibility = if (position == 0) View.GONE else View.VISIBLE

        holder.seekLayout.setOnClickListener(this)
        holder.seekLayout.tag = position
        holder.seekLayout.setTag(R.string.app_name, holder)

        val change = getChange(position)
        change?.let {
            holder.bindSeekItems(buildSeekItems(parent.context, it))
            holder.nameText.text =
                String.format("%s记录%s", "提现", if (count <= 1) "" else count - position)
            holder.timeText.text = formatDateWithPattern(it.addTime, null, true)
            holder.typeNameText.text = String.format("%s金额", "提现")
            // The amount always shows with a minus sign and is formatted by formatF2Y.
            holder.amountText.text = String.format("%s%s元", "-", it.amount.formatF2Y())

            holder.reasonLayout.visibility = View.GONE

            holder.typeSeekText.text = String.format("%s进度：", "提现")
            holder.seekNameText.text = getStatusText(parent.context, it)

            // A recycled row may have been left expanded. So the icon is set to 180 degrees at
            // once, and the trace is shrunk to height 0 and hidden. toggleTrace reads that GONE
            // state to know that the next tap should expand.
            holder.triangleIcon.clearAnimation()
            val animator = ObjectAnimator.ofFloat(holder.triangleIcon, "rotation", 0f, 180f)
            animator.duration = 0
            animator.start()
            holder.triangleText.text = "展开"
            val params = holder.traceLayout.layoutParams
            params.height = 0
            holder.traceLayout.layoutParams = params
            holder.traceLayout.visibility = View.GONE
        }
        return rowView
    }

    /**
     * Builds the three trace steps from the withdraw string array, which needs at least four
     * entries. Step one is always active and shows the add time. Step two, when status is 1, is
     * inactive with names[1] and no time; otherwise it is active with names[3] and the audit time.
     * Step three is never active and shows names[2] with the expected arrival time.
     */
    private fun buildSeekItems(context: Context, change: FundChange): List<FundChangeSeek> {
        val items = ArrayList<FundChangeSeek>()
        val names = context.resources.getStringArray(R.array.array_fund_change_withdraw)
        items.add(
            FundChangeSeek(
                true,
                names[0],
                formatDateWithPattern(change.addTime, null, true),
                imageLv = 1
            )
        )
        val activeDot = 1 != change.status
        val activeTitle = if (1 == change.status) names[1] else names[3]
        val activeTime =
            if (1 != change.status) formatDateWithPattern(change.auditTime, null, true) else ""
        items.add(
            FundChangeSeek(
                activeDot,
                activeTitle,
                activeTime,
                imageLv = 5
            )
        )
        items.add(
            FundChangeSeek(
                false,
                names[2],
                "预计" + formatDateWithPattern(
                    change.expectedTime,
                    null,
                    true
                ) + "前到账。",
                imageLv = 6
            )
        )
        return items
    }

    /**
     * Throws for a position outside 0 until getCount(), as the list index does.
     */
    fun getChange(position: Int): FundChange {
        return changes[position]
    }

    override fun getCount(): Int {
        return changes.size
    }

    /**
     * Status 1 gives names[1] and any other status gives names[2], from the same array that
     * buildSeekItems reads.
     */
    private fun getStatusText(context: Context, change: FundChange): String {
        val names = context.resources.getStringArray(R.array.array_fund_change_withdraw)
        return if (1 == change.status) {
            names[1]
        } else {
            names[2]
        }
    }

    /**
     * Estimates the trace height by inflating every row of the list's adapter anew, measuring it
     * with a zero spec (no size limit) and adding 16 dp. With no adapter, only the 16 dp comes
     * back. For example, three 40 px rows with 16 dp converting to 32 px give 120 + 32 = 152.
     */
    fun measureListHeight(listView: LinearListView): Float {
        val listAdapter = listView.adapter ?: return DensityUtils.dpToPx(listView.context, 16).toFloat()
        var totalHeight = 0
        val count = listAdapter.count
        for (i in 0 until count) {
            val childView = listAdapter.getView(i, null, listView)
            childView.measure(0, 0)
            totalHeight += childView.measuredHeight
        }
        return totalHeight.toFloat() + DensityUtils.dpToPx(listView.context, 16)
    }

    /**
     * Inner so that it can call the adapter's measureListHeight. It holds the row's views and the
     * trace state for whatever record the row currently shows.
     */
    inner class ViewHolder(view: View) {
        val triangleText: TextView
        val triangleIcon: ImageView

        val seekLayout: LinearLayout
        val traceLayout: LinearLayout
        private val traceView: LinearListView
        private var seekAdapter: FundChangeSeekAdapter? = null
        /**
         * Target height in pixels for the expand and collapse animations, recomputed on each
         * bindSeekItems.
         */
        private var expandedHeight = 0f

        val nameText: TextView
        val timeText: TextView

        val typeNameText: TextView
        val amountText: TextView

        private val typeReasonText: TextView
        private val reasonText: TextView

        val typeSeekText: TextView
        val seekNameText: TextView

        val reasonLayout: View
        private val itemView: View

        init {
            itemView = view

            triangleText = itemView.findViewById(R.id.tv_triangle) as TextView
            triangleIcon = itemView.findViewById(R.id.triangle_icon) as ImageView
            seekLayout = itemView.findViewById(R.id.seek_layout) as LinearLayout
            traceLayout = itemView.findViewById(R.id.trace_layout) as LinearLayout
            traceView = itemView.findViewById(R.id.trace_view) as LinearListView

            nameText = itemView.findViewById(R.id.tv_name) as TextView
            timeText = itemView.findViewById(R.id.tv_time) as TextView

            typeNameText = itemView.findViewById(R.id.type_name) as TextView
            amountText = itemView.findViewById(R.id.tv_amount) as TextView

            typeReasonText = itemView.findViewById(R.id.type_reason) as TextView
            reasonText = itemView.findViewById(R.id.tv_reason) as TextView

            typeSeekText = itemView.findViewById(R.id.type_seek) as TextView
            seekNameText = itemView.findViewById(R.id.tv_seek_name) as TextView
            reasonLayout = itemView.findViewById(R.id.reason_layout) as LinearLayout
        }

        /**
         * A new seek adapter is made on each bind. The height is measured only after the adapter
         * is set on traceView, because measureListHeight reads the list's adapter.
         */
        fun bindSeekItems(list: List<FundChangeSeek>) {
            seekAdapter = FundChangeSeekAdapter(list)
            traceView.adapter = seekAdapter
            seekAdapter?.notifyDataSetChanged()
            expandedHeight = measureListHeight(traceView)
        }

        /**
         * Chooses by visibility: GONE expands and anything else collapses. Expanding makes the
         * trace visible first so that its height can grow from 0 to expandedHeight over 500 ms.
         * Collapsing shrinks it to 0 and hides it only when the animation ends. The icon turns
         * from 180 to 360 degrees on expand and from 0 to 180 on collapse, so the two ends match,
         * since 360 and 0 look alike.
         */
        fun toggleTrace() {
            if (traceLayout.visibility == View.GONE) {
                // expand the layout
                val animator = ObjectAnimator.ofFloat(triangleIcon, "rotation", 180f, 360f)
                animator.duration = 500
                animator.start()
                triangleText.text = "收起"
                traceLayout.visibility = View.VISIBLE
                val heightAnimator = ValueAnimator.ofFloat(0f, expandedHeight)
                heightAnimator.duration = 500
                heightAnimator.addUpdateListener { animation ->
                    val height = animation.animatedValue as Float
                    val params = traceLayout.layoutParams
                    params.height = height.toInt()
                    traceLayout.layoutParams = params
                }
                heightAnimator.start()
            } else {
                // collapse the layout
                val animator = ObjectAnimator.ofFloat(triangleIcon, "rotation", 0f, 180f)
                animator.duration = 500
                animator.start()
                triangleText.text = "展开"
                val heightAnimator = ValueAnimator.ofFloat(expandedHeight, 0f)
                heightAnimator.duration = 500
                heightAnimator.addUpdateListener { animation ->
                    val height = animation.animatedValue as Float
                    val params = traceLayout.layoutParams
                    params.height = height.toInt()
                    traceLayout.layoutParams = params
                }
                heightAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        traceLayout.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                })
                heightAnimator.start()
            }
        }

    }
}
