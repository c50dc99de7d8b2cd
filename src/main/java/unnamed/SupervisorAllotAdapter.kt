/*
 * Binds supervisor rows showing a name and a "当前工地N个" count with the number in bold. The item's
 * isSelect flag sets the row's selected state and picks one of two color schemes.
 */
package unnamed

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup

import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.SupervisorAllot

import kotlinx.android.synthetic.main.item_supervisor_allot.view.*

class SupervisorAllotAdapter : BaseAdapter<SupervisorAllot, BaseViewHolder<SupervisorAllot>>() {
    open override fun createViewHolder(inflater: ViewGroup): BaseViewHolder<SupervisorAllot> {
       return newViewHolder(inflater)
    }
    fun newViewHolder(inflater: ViewGroup): SupervisorAllotViewHolder {
        return createView(R.layout.item_supervisor_allot,inflater).let {
            SupervisorAllotViewHolder(it)
        }
    }
    inner class SupervisorAllotViewHolder(view: View): BaseViewHolder<SupervisorAllot>(view){
        override fun initData(data: SupervisorAllot?) {
          // A null item leaves the row as it was.
          bindAllot(data)
        }
        fun bindAllot(allot: SupervisorAllot?){
            if(allot != null){
                // Sets the view's selected state from the same flag that picks the colors below,
                // so both stay in step.
                itemView.isSelected = allot.isSelect
                itemView.supNameTv.text = allot.name
                if(allot.isSelect){
                    TextViewUtils.setTextColor(this.itemView.supNameTv, this.itemView.resources.getColor(com.cylerio.base.R.color.white))
                    TextViewUtils.setTextColor(this.itemView.conCountTv, this.itemView.resources.getColor(com.cylerio.base.R.color.white))
                    // Selected: name and count are white, and the number is only made bold, so it
                    // stays white too.
                    this.itemView.conCountTv.text = SpannableStringBuilder().run {
                        append("当前工地")
                        SpanUtils.applySpan(this,allot.conCount.toString(), StyleSpan(Typeface.BOLD))
                        append("个")
                    }
                }else{
                    TextViewUtils.setTextColor(this.itemView.supNameTv, this.itemView.resources.getColor(R.color.color_333333))
                    TextViewUtils.setTextColor(this.itemView.conCountTv, this.itemView.resources.getColor(R.color.color_999999))
                    this.itemView.conCountTv.text = SpannableStringBuilder().run {
                        append("当前工地")
                        // Unselected: the count text is color_999999, but the number gets both
                        // bold and a color_333333 span, so it stands out from its label.
                        SpanUtils.applySpan(this,allot.conCount.toString(),StyleSpan(Typeface.BOLD),ForegroundColorSpan(itemView.resources.getColor(R.color.color_333333)))
                        append("个")
                    }
                }

            }
        }
    }
}
