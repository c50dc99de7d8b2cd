/*
 * Binds ExamItem records into RecyclerView rows through the shared base adapter, which creates
 * holders with createViewHolder and fills them with initData. Each bind sets the row's top margin
 * from its position, then the title and total score. It then picks one of three states from the
 * visit and status fields. Each state sets the status text and colour, the last-attempt line, the
 * button text and background, and the status icon.
 */
package unnamed

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.ExamItem

class ExamAdapter : BaseAdapter<ExamItem, ExamAdapter.ExamViewHolder>() {

    override fun createViewHolder(parent: ViewGroup): ExamViewHolder {
        return createHolder(parent)
    }

    /**
     * Each holder gets its own view inflated from item_exam_list by the base adapter's createView.
     */
    fun createHolder(parent: ViewGroup): ExamViewHolder {
        return ExamViewHolder(createView(R.layout.item_exam_list, parent))
    }

    inner class ExamViewHolder(itemView: View) : BaseViewHolder<ExamItem>(itemView) {

        override fun initData(item: ExamItem?) {
            bind(item)
        }

        @SuppressLint("SetTextI18n")
        fun bind(item: ExamItem?) {
            // Holders move between positions, so both branches set the margin: 12 dp for the first
            // row and 5 dp for all others. Reassigning layoutParams makes the changed margin take
            // effect.
            if (adapterPosition == 0) {
                val params = itemView.layoutParams as RecyclerView.LayoutParams
                params.topMargin = DensityUtils.dip2px(itemView.context, 12)
                itemView.layoutParams = params
            } else {
                val params = itemView.layoutParams as RecyclerView.LayoutParams
                params.topMargin = DensityUtils.dip2px(itemView.context, 5)
                itemView.layoutParams = params
            }
            // With a null item the margin is still updated, but the texts and icon keep whatever
            // the previous bind left.
            item?.run {
                itemView.findViewById<TextView>(R.id.title).text = name
                itemView.findViewById<TextView>(R.id.totalScore).text = "总分${total_fraction}分"
                // Order matters: visit is checked first, so any visit other than "1", including
                // null, shows the not-yet-taken state whatever status holds. Visit "1" with status
                // "0" shows the failed state, and visit "1" with status "1" shows the passed
                // state.
                when {
                    visit != "1" -> {
                        itemView.findViewById<TextView>(R.id.examStatus).text = "待考试"
                        TextViewUtils.setTextColor(itemView.findViewById(R.id.examStatus), itemView.resources.getColor(R.color.color_ff8635))
                        // INVISIBLE keeps the line's space in the layout; since only the failed
                        // branch makes it visible, every branch must set it.
                        itemView.findViewById<TextView>(R.id.examRecord).visibility = View.INVISIBLE
                        itemView.findViewById<TextView>(R.id.btnExam).text = "去考试"
                        itemView.findViewById<TextView>(R.id.btnExam).setBackgroundResource(R.drawable.shape_main_color)
                        itemView.findViewById<ImageView>(R.id.statusImageView).setImageResource(R.mipmap.ic_exam_not_pass)
                    }
                    status != "1" -> {
                        itemView.findViewById<TextView>(R.id.examStatus).text = "未通过"
                        TextViewUtils.setTextColor(itemView.findViewById(R.id.examStatus), itemView.resources.getColor(R.color.color_eb2f2f))
                        // The failed state is the only one that shows the last score together with
                        // exam_time formatted as year-month-day hour:minute.
                        itemView.findViewById<TextView>(R.id.examRecord).text = "(上次考试：${score}分  ${exam_time.formatDateWithPattern("yyyy-MM-dd HH:mm")})"
                        itemView.findViewById<TextView>(R.id.examRecord).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.btnExam).text = "去重考"
                        itemView.findViewById<TextView>(R.id.btnExam).setBackgroundResource(R.drawable.shape_main_color)
                        itemView.findViewById<ImageView>(R.id.statusImageView).setImageResource(R.mipmap.ic_exam_not_pass)
                    }
                    else -> {
                        itemView.findViewById<TextView>(R.id.examStatus).text = "已通过"
                        TextViewUtils.setTextColor(itemView.findViewById(R.id.examStatus), itemView.resources.getColor(R.color.color_00b828))
                        itemView.findViewById<TextView>(R.id.examRecord).visibility = View.INVISIBLE
                        // In the passed state the button shows the score and gets the green
                        // rounded background instead of the main-colour one.
                        itemView.findViewById<TextView>(R.id.btnExam).text = "成绩：${score}分"
                        itemView.findViewById<TextView>(R.id.btnExam).setBackgroundResource(R.drawable.shape_radius_green)
                        itemView.findViewById<ImageView>(R.id.statusImageView).setImageResource(R.mipmap.ic_exam_pass)
                    }
                }
            }
        }

    }

}
