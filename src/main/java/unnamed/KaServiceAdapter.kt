/*
 * Binds a KA service package row with four statistics: cooperation days, work order count,
 * advertising resource and activity/content operation counts. Each number is followed by a unit
 * character shown at a smaller size of 10 dp via AbsoluteSizeSpan. The title shows the cooperation
 * period when the package is active, and a not-activated label otherwise.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylerio.base.utils.formatF2Y
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.KaServiceItem

class KaServiceAdapter : BaseAdapter<KaServiceItem, BaseViewHolder<KaServiceItem>>() {

    override fun createViewHolder(group: ViewGroup): BaseViewHolder<KaServiceItem> {
        return createKaServiceViewHolder(group)
    }

    /**
     * The return type is the concrete holder, while createViewHolder widens it to the adapter's
     * declared holder type.
     */
    fun createKaServiceViewHolder(inflater: ViewGroup): KaServiceViewHolder{
        return KaServiceViewHolder(this.createView(R.layout.item_ka_service_package, inflater))
    }

    inner class KaServiceViewHolder(itemView: View): BaseViewHolder<KaServiceItem>(itemView){
        override fun initData(o: KaServiceItem?) {
            bindKaService(o as KaServiceItem?)
        }

        fun bindKaService(item: KaServiceItem?){

            //合作天数
            val dayStr = "${item?.collaborate_cycle ?: "0"}天"
            val dayBuilder = SpannableStringBuilder(dayStr)
            dayBuilder.setSpan(AbsoluteSizeSpan(10,true), dayStr.length -1 , dayStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextView>(R.id.day_num).text = dayBuilder

            //工单量
            val orderStr = "${item?.warranty_num ?: "0"}单"
            val orderBuilder = SpannableStringBuilder(orderStr)
            orderBuilder.setSpan(AbsoluteSizeSpan(10,true), orderStr.length -1 , orderStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextView>(R.id.order_num).text = orderBuilder

            //广告资源
            val spendingResource = item?.ad_resource?.toLongOrNull() ?: 0L
            val advertBuilder =
                    SpannableStringBuilder()
            advertBuilder.append((spendingResource / 10000).formatF2Y("0.00"))
            advertBuilder.appendSpan("万元", AbsoluteSizeSpan(10, true))
            itemView.findViewById<TextView>(R.id.advert_resources).text = advertBuilder

            //活动运营/内容运营次数
            val acTimes = item?.activity_operation ?: "0"
            // An empty string is replaced by "0" so the span offset below points past a real
            // digit.
            val acReTimes = if (acTimes.isEmpty()) "0" else acTimes
            val contentBuilder =
                    SpannableStringBuilder(String.format("%d次/%d次", acReTimes.parseIntOrZero(), ( item?.content_operation ?: "0").parseIntOrZero()))
            // The first span is meant to cover the first 次. For example, "5" and "3" format to
            // "5次/3次", with the span on index 1. The second span covers the final 次.
            contentBuilder.setSpan(AbsoluteSizeSpan(10,true), acReTimes.length ,acReTimes.length + 1 , Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            contentBuilder.setSpan(AbsoluteSizeSpan(10,true), contentBuilder.length -1 ,contentBuilder.length , Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextView>(R.id.operating_num).text = contentBuilder

            // 是否激活
            if (item?.slave_status == 1) { // 已激活
                itemView.findViewById<TextView>(R.id.title_tv).text = "合作期限: ${item.valid_stime.formatTimestampString("yyyy-MM-dd", false)}" +
                        " - ${item.valid_etime.formatTimestampString("yyyy-MM-dd", false)}"
            } else { // 未激活
                itemView.findViewById<TextView>(R.id.title_tv).text = "合作期限: 未激活"
            }
        }
    }
}
