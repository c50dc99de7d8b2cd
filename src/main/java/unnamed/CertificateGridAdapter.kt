package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.company.R
import com.cylerio.company.model.bean.CompanyInfo

/**
 * One grid cell per company image, showing its name and picture with the certificate layout.
 */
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
        // Items come from mList, which is typed as CompanyImg.
        val content = getItem(position) as CompanyInfo.CompanyImg
        titleTv.text = content.name
        // image with a 10% thumbnail and the default icon as placeholder, error and fallback
        val request = gz.b(imageView.context).a(content.url).a(0.1f)
        val options = oq()
        options.b(com.cylerio.base.R.drawable.icon_default)
        options.d(com.cylerio.base.R.drawable.icon_default)
        request.a(options.c(com.cylerio.base.R.drawable.icon_default)).a(imageView)
        return convertView
    }
}
