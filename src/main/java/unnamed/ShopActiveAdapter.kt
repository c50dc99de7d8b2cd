/*
 * Binds each shop activity row: title, info text, status label, action button, optional content
 * and info color, all chosen from the activity's type and status. createViewHolder inflates
 * item_shop_active through newViewHolder. The inner ShopActiveViewHolder then does all binding in
 * bindActive. Type 4 info gets a colored middle section. Types 1 and 4 hide the content area, and
 * types 2 and 3 show it only when content is present.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup

import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.ShopActive

import kotlinx.android.synthetic.main.item_shop_active.view.*

/**
 * 店铺活动
 **/
class ShopActiveAdapter: BaseAdapter<ShopActive, BaseViewHolder<ShopActive>>() {
    open override fun createViewHolder(inflater: ViewGroup): BaseViewHolder<ShopActive> {
        return newViewHolder(inflater)
    }
    fun newViewHolder(inflater: ViewGroup): ShopActiveViewHolder {
        return createView(R.layout.item_shop_active,inflater).let {
            ShopActiveViewHolder(it)
        }
    }
    inner class ShopActiveViewHolder(view: View): BaseViewHolder<ShopActive>(view){
        override fun initData(data: ShopActive?) {
            // The cast keeps null. A null activity reaches bindActive, which then changes nothing,
            // so a reused row keeps its earlier contents.
            bindActive(data as ShopActive?)
        }
        fun bindActive(active: ShopActive?){
            if(active != null){
                itemView.activeTitle.text = active.title
                itemView.activeInfo.apply {
                    if(!active.info.isNullOrBlank()){
                        // Type 4 highlights the middle of info: the first 3 and last 4 characters
                        // stay plain. For a 10-character info, characters 3 to 5 are colored. Info
                        // shorter than 7 characters is shown plain.
                        if(active.type == 4 && active.info.length >= 7){
                            val builder = SpannableStringBuilder().run {
                                append(active.info.substring(0,3))
                                // Only the middle substring is passed to SpanUtils.applySpan with
                                // a color_ff8635 foreground span. The plain prefix and suffix are
                                // appended around it.
                                SpanUtils.applySpan(this, active.info.substring(3,(active.info.length - 4)),
                                        ForegroundColorSpan(this@ShopActiveViewHolder.itemView.resources.getColor(R.color.color_ff8635)))
                                append(active.info.substring((active.info.length - 4),active.info.length))
                            }
                            this@ShopActiveViewHolder.itemView.activeInfo.text = builder
                        }else if(active.type == 1){
                           // For type 1, any nonzero status adds the "标题：" prefix; status 0 shows
                           // the info as is.
                           if(active.status != 0){
                               itemView.activeInfo.text = "标题：${active.info}"
                           }else{
                               itemView.activeInfo.text =  active.info
                           }
                        }else{
                            itemView.activeInfo.text = active.info
                        }
                        visibility = View.VISIBLE
                    }else{
                        // INVISIBLE rather than GONE, so an empty info line still takes up its
                        // space in the row.
                        visibility = View.INVISIBLE
                    }
                }
                // Status 0 shows no label, 1 shows "(生效中)", and every other value shows "(未生效)".
                itemView.activeStatusTv.text =
                        when(active.status){
                            0 -> ""
                            1 -> "(生效中)"
                            else -> "(未生效)"
                        }

                // Types other than 1 to 4 change none of the content, bottom line or button views,
                // so those keep whatever an earlier bind set.
                when(active.type){
                    1,4 ->{
                       itemView.activeContent.visibility = View.GONE
                       itemView.bottomLine.visibility = View.GONE
                        itemView.btnActiveStatus.text = if(active.status == 0) "马上新增" else "编辑"
                    }
                    // For types 2 and 3 the bottom line is shown or hidden together with the
                    // content, only when content is non-blank.
                    2,3 ->{
                        itemView.btnActiveStatus.text =  if(active.status == 0) "设置礼品" else "编辑"
                        itemView.activeContent.apply {
                            if(!active.content.isNullOrBlank()){
                                this@ShopActiveViewHolder.itemView.activeContent.text = active.content
                                this@ShopActiveViewHolder.itemView.bottomLine.visibility = View.VISIBLE
                                visibility = View.VISIBLE
                            }else{
                                this@ShopActiveViewHolder.itemView.bottomLine.visibility = View.GONE
                                visibility = View.GONE
                            }
                        }
                    }
                }

                // Only type 1 with a nonzero status colors the info text color_ff8635; all other
                // cases use color_666666. A type 4 span still keeps its own color over this base.
                if( active.type == 1){
                    if(active.status == 0){
                         TextViewUtils.setTextColor(itemView.activeInfo, this.itemView.resources.getColor(com.cylerio.base.R.color.color_666666))
                    }else{
                         TextViewUtils.setTextColor(itemView.activeInfo, this.itemView.resources.getColor(R.color.color_ff8635))
                    }
                }else{
                     TextViewUtils.setTextColor(itemView.activeInfo, this.itemView.resources.getColor(com.cylerio.base.R.color.color_666666))
                }
            }
        }
    }
}
