/*
 * Shows each map as a label row, where the "title" value becomes the text and the "type" value
 * picks the icon.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.company.R

class CompanyInfoLabelAdapter(data: List<Map<String, String>>) : BaseListAdapter<Map<String, String>>(data) {
    override fun getItemLayout(position: Int) = R.layout.adapter_company_info_lable_item

    override fun bindView(position: Int, convertView: View, holder: CommonViewHolder, parent: ViewGroup): View {
        val item = getItem(position)
        convertView.run {
            findViewById<TextView>(R.id.tv_name).text = item["title"]
            // "0" and "1" pick their own icons; any other value, including a missing key that
            // yields null, falls through to the gallery icon.
            findViewById<ImageView>(R.id.iv_icon)
                    .setImageResource(when (item["type"]) {
                        "0" -> R.drawable.icon_company_stylist
                        "1" -> R.drawable.icon_company_contractor
                        else -> R.drawable.icon_company_gallery
                    })
        }
        return convertView
    }
}
