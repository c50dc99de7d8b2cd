/*
 * Shows company team members in a grid, each with a name, a position and a photo loaded with
 * Glide. The grid shows only four entries until setCanExpand(true) is called, which refreshes it
 * through notifyDataSetChanged.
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

class TeamGridAdapter(private val mList: List<CompanyInfo.CompanyImg>) : BaseListAdapter<CompanyInfo.CompanyImg>(mList) {
    private var canExpand = false
    /**
     * Caps the count at 4 while collapsed: six members give 4, or 6 once expanded. Lists of four
     * or fewer always use the full count.
     */
    override fun getCount(): Int {
        return if (mList.size > 4) {
            if (canExpand) super.getCount() else 4
        } else super.getCount()
    }

    fun setCanExpand(expand: Boolean) {
        canExpand = expand
        // Without this call, the grid would keep its old row count until the next refresh.
        notifyDataSetChanged()
    }

    override fun getItemLayout(position: Int): Int {
        return R.layout.item_company_info_team
    }

    override fun bindView(
        position: Int,
        convertView: View,
        holder: CommonViewHolder,
        parent: ViewGroup
    ): View {
        val titleTv = holder.findView<TextView>(R.id.name_tv)
        val contentTv = holder.findView<TextView>(R.id.position_tv)
        val imageView = holder.findView<ImageView>(R.id.head_img)
        val content = getItem(position) as CompanyInfo.CompanyImg
        titleTv.text = content.name
        contentTv.text = content.info
        // image with a 10% thumbnail and the default icon as placeholder, error and fallback
        val request = Glide.with(imageView.context).load(content.url).thumbnail(0.1f)
        val options = RequestOptions()
        options.placeholder(com.cylerio.base.R.drawable.icon_default)
        options.error(com.cylerio.base.R.drawable.icon_default)
        request.apply(options.fallback(com.cylerio.base.R.drawable.icon_default)).into(imageView)
        return convertView
    }
}
