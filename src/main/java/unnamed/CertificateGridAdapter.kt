/*
 * Fills a grid of company certificates: every row uses the same layout, shows the item's name, and
 * loads its url into the image view with Glide.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.model.bean.CompanyInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class CertificateGridAdapter(private val mList: List<CompanyInfo.CompanyImg>) :
    BaseListAdapter<CompanyInfo.CompanyImg>(mList) {
    override fun getItemLayout(position: Int): Int {
        return R.layout.item_company_info_certificate
    }

    override fun bindView(
        position: Int,
        convertView: View,
        holder: CommonViewHolder,
        parent: ViewGroup
    ): View {
        val titleTv = holder.findView<TextView>(R.id.name_tv)
        val imageView = holder.findView<ImageView>(R.id.head_img)
        val content = getItem(position) as CompanyInfo.CompanyImg
        titleTv.text = content.name
        // image with a 10% thumbnail and the default icon as placeholder, error and fallback
        val request = Glide.with(imageView.context).load(content.url).thumbnail(0.1f)
        // In Glide, fallback is shown when the loaded url is null and error is shown when the load
        // fails.
        val options = RequestOptions()
        options.placeholder(com.cylerio.base.R.drawable.icon_default)
        options.error(com.cylerio.base.R.drawable.icon_default)
        request.apply(options.fallback(com.cylerio.base.R.drawable.icon_default)).into(imageView)
        return convertView
    }
}
