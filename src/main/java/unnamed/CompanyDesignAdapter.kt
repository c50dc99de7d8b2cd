/*
 * Builds rows for a list of company design cases with a BaseAdapter over a fixed list. getView
 * inflates a row only when no recycled view is given. It then caches the row's child views in a
 * DesignViewHolder kept in the view's tag and sizes the cover once from the screen width. Recycled
 * rows reuse that holder. Each call then sets the top padding and fills the cover, style, house
 * name, title, logo, short name and view count, hiding optional texts that are empty.
 */
package unnamed

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.cylerio.company.R
import com.cylerio.company.model.bean.CompanyDesign
import com.cylerio.company.widget.RoundImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class CompanyDesignAdapter(private val context: Context, private val designs: List<CompanyDesign>) : BaseAdapter() {
    /**
     * Screen width and density are read once here and used to size the cover of every newly
     * inflated row.
     */
    private val screenWidth: Int = context.resources.displayMetrics.widthPixels
    private val density: Float = context.resources.displayMetrics.density

    override fun getCount(): Int = designs.size

    override fun getItem(position: Int): Any = designs[position]

    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: DesignViewHolder
        if (convertView == null) {
            holder = DesignViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.adapter_company_design_list, parent, false)
            holder.divider = view.findViewById(R.id.v_diver)
            holder.divider!!.visibility = View.VISIBLE
            holder.coverImage = view.findViewById(R.id.tv_design_cover)
            holder.styleText = view.findViewById(R.id.tv_design_style)
            holder.houseNameText = view.findViewById(R.id.tv_design_house)
            holder.titleText = view.findViewById(R.id.tv_design_title)
            holder.logoImage = view.findViewById(R.id.tv_design_header)
            holder.shortNameText = view.findViewById(R.id.tv_design_name)
            holder.viewNumText = view.findViewById(R.id.tv_design_look_num)
            val layoutParams = holder.coverImage!!.layoutParams as ConstraintLayout.LayoutParams
            // The cover width is the screen width minus 30 dp; for example, 1080 px at density 3
            // gives 1080 - 90 = 990 px wide and 990 × 0.54492754 ≈ 539 px tall after truncation.
            layoutParams.width = screenWidth - 30f.times(density).toInt()
            // 按固定宽高比计算封面高度
            layoutParams.height = layoutParams.width.times(0.54492754f).toInt()
            holder.coverImage!!.layoutParams = layoutParams
            // Storing the holder in the tag lets recycled views skip the findViewById lookups.
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as DesignViewHolder
        }
        // 首条设计需要顶部间距
        view.setPadding(0, if (position == 0) DensityUtils.dp2px(context, 15).toInt() else 0, 0, 0)
        val item = getItem(position)
        (item as? CompanyDesign)?.let { design ->
            if (!TextUtils.isEmpty(design.cover_img)) {
                val coverImageView = holder.coverImage
                Glide.with(coverImageView!!.context).load(design.cover_img).thumbnail(0.1f).apply(with(RequestOptions()) { placeholder(R.drawable.icon_default); error(R.drawable.icon_default); fallback(R.drawable.icon_default) }).into(coverImageView)
            }
            // Style, house name and view count are each hidden when empty and shown again
            // otherwise, because a recycled row may have hidden them earlier.
            holder.styleText.let { textView ->
                if (TextUtils.isEmpty(design.style)) {
                    textView!!.visibility = View.GONE
                } else {
                    textView!!.visibility = View.VISIBLE
                    textView.text = design.style
                }
            }
            holder.houseNameText.let { textView ->
                if (TextUtils.isEmpty(design.house_name)) {
                    textView!!.visibility = View.GONE
                } else {
                    textView!!.visibility = View.VISIBLE
                    textView.text = design.house_name
                }
            }
            holder.titleText!!.text = design.title
            holder.logoImage.let {
                Glide.with(holder.logoImage!!.context).load(design.logo_img).thumbnail(0.1f).apply(with(RequestOptions()) { placeholder(R.mipmap.ic_head_default); error(R.mipmap.ic_head_default); fallback(R.mipmap.ic_head_default) }).into(holder.logoImage!!)
            }
            holder.shortNameText!!.text = design.short_name
            holder.viewNumText.let { textView ->
                if (TextUtils.isEmpty(design.view_num)) {
                    textView!!.visibility = View.GONE
                } else {
                    textView!!.visibility = View.VISIBLE
                    // The count is followed by two spaces and the view label, for example "120
                    // 浏览".
                    textView.text = String.format("%s  浏览", design.view_num)
                }
            }
        }
        return view
    }

    /**
     * Child views of one row, assigned once in getView when the row is inflated and reused while
     * the view is recycled.
     */
    class DesignViewHolder {
        var divider: View? = null
        var coverImage: ImageView? = null
        var styleText: TextView? = null
        var houseNameText: TextView? = null
        var titleText: TextView? = null
        var logoImage: RoundImageView? = null
        var shortNameText: TextView? = null
        var viewNumText: TextView? = null
    }
}
