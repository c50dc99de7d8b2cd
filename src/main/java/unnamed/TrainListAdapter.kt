/*
 * Binds TrainItem rows in a RecyclerView. The first row gets a 12dp top margin and every other row
 * 5dp. The title comes from train_name. A visit value of 1 switches the status text colour, the
 * button background and text, and the status icon to the studied style; any other value uses the
 * not-studied style.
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
import com.cylerio.company.model.bean.TrainItem

class TrainListAdapter : BaseAdapter<TrainItem, TrainListAdapter.TrainViewHolder>() {
    override fun createViewHolder(parent: ViewGroup): TrainViewHolder {
        return newTrainHolder(parent)
    }

    fun newTrainHolder(parent: ViewGroup): TrainViewHolder {
        val holder = createView(R.layout.item_train_list, parent)
        return TrainViewHolder(holder)
    }

    inner class TrainViewHolder(itemView: View) : BaseViewHolder<TrainItem>(itemView) {
        override fun initData(data: TrainItem?) {
            bindTrainItem(data)
        }

        @SuppressLint("SetTextI18n")
        fun bindTrainItem(item: TrainItem?) {
            // Margins are set on every bind because holders are recycled between positions.
            // Assigning layoutParams back asks the view to lay out again with the new margin.
            if (adapterPosition == 0) {
                val params = itemView.layoutParams as RecyclerView.LayoutParams
                params.topMargin = DensityUtils.dpToPx(itemView.context, 12)
                itemView.layoutParams = params
            } else {
                val params = itemView.layoutParams as RecyclerView.LayoutParams
                params.topMargin = DensityUtils.dpToPx(itemView.context, 5)
                itemView.layoutParams = params
            }
            // A null item skips the text and style updates, so the row keeps whatever a previous
            // bind left in it.
            item?.let {
                // 培训标题
                itemView.findViewById<TextView>(R.id.trainTitleView).text = item.train_name
                // The if expression restyles the status text, button and icon as side effects,
                // then yields the status word. That word is wrapped in parentheses, e.g. "(已学习)"
                // when visit == 1.
                itemView.findViewById<TextView>(R.id.trainStatusView).text =
                    "(${if (item.visit == 1) {
                        TextViewUtils.setTextColor(itemView.findViewById(R.id.trainStatusView), itemView.resources.getColor(R.color.color_00b828))
                        itemView.findViewById<TextView>(R.id.btnTrain).setBackgroundResource(R.drawable.shape_radius_green)
                        itemView.findViewById<TextView>(R.id.btnTrain).text = "查看"
                        itemView.findViewById<ImageView>(R.id.statusImageView).setImageResource(R.mipmap.ic_exam_pass)
                        "已学习"
                    } else {
                        TextViewUtils.setTextColor(itemView.findViewById(R.id.trainStatusView), itemView.resources.getColor(R.color.color_ff8635))
                        itemView.findViewById<TextView>(R.id.btnTrain).setBackgroundResource(R.drawable.shape_main_color)
                        itemView.findViewById<TextView>(R.id.btnTrain).text = "开始学习"
                        itemView.findViewById<ImageView>(R.id.statusImageView).setImageResource(R.mipmap.ic_exam_not_pass)
                        "未学习"
                    }})"
            }
        }
    }

}
