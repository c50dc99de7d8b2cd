/*
 * Loads one image per stylist entry into its row at a target size computed once at construction.
 * The size is a fixed multiple of the d_1 dimension, and the same size is passed for every item.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.CompanyDetailSteanBean

class CompanyStylistAdapter(list: MutableList<CompanyDetailSteanBean>) : BaseListAdapter<CompanyDetailSteanBean>(list) {
    private var widthPx: Int    //图片的宽度
    private var heightPx: Int    //图片的高度

    init {
        // getDimensionPixelSize rounds d_1 to whole pixels before the multiply, so a unit of 3px
        // gives 432x345 and any rounding is scaled up 144 and 115 times.
        val unit = App.instance.application.resources.getDimensionPixelSize(R.dimen.d_1)
        widthPx = 144 * unit
        heightPx = 115 * unit
    }

    override fun getItemLayout(position: Int) = R.layout.company_detail_stean_item

    override fun bindView(position: Int, convertView: View, holder: CommonViewHolder, parent: ViewGroup): View {
        val item = getItem(position)
        val icon = convertView.findViewById<ImageView>(R.id.iv_icon)
        // The cached pixel size goes to buildResizedUrl along with the entry's url.
        val url = item.url.buildResizedUrl(widthPx, heightPx)
        Glide.with(icon!!.context).load(url).thumbnail(0.1f)
                .apply(with(RequestOptions()) {
                    placeholder(com.cylerio.base.R.drawable.icon_default)
                    error(com.cylerio.base.R.drawable.icon_default)
                    fallback(com.cylerio.base.R.drawable.icon_default)
                })
                .into(icon)
        return convertView
    }
}
