/*
 * Binds company features to rows that share one layout. Each row shows the feature's name as the
 * title and its info as the body text.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.model.bean.CompanyInfo

class ServiceFeatureAdapter(private val mList: List<CompanyInfo.CompanyFeature>) :
    BaseListAdapter<CompanyInfo.CompanyFeature>(mList) {
    override fun getItemLayout(position: Int): Int {
        return R.layout.item_company_info_features
    }

    override fun bindView(
        position: Int,
        convertView: View,
        holder: CommonViewHolder,
        parent: ViewGroup
    ): View {
        val titleTv = holder.findView<TextView>(R.id.title_tv)
        val contentTv = holder.findView<TextView>(R.id.content_tv)
        val content = getItem(position) as CompanyInfo.CompanyFeature
        titleTv.text = content.name
        contentTv.text = content.info
        // Returns the view it was given; only the two text fields change.
        return convertView
    }
}
