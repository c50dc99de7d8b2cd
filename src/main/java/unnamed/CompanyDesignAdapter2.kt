/*
 * Binds design-scheme entries to list rows. On each bind it sizes the cover to the screen width
 * minus margins through a ConstraintSet, then loads the cover and the company logo with Glide and
 * fills the text fields. Screen width and density are read once at construction and reused on
 * every bind.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.CompanyDetailResult
import com.cylerio.company.widget.RoundImageView

class CompanyDesignAdapter2(list: MutableList<CompanyDetailResult.DesignSchemeBean>) : BaseListAdapter<CompanyDetailResult.DesignSchemeBean>(list) {
    private var screenWidth: Int
    private var density: Float

    init {
        // Metrics are captured once here, and bindView only reads these cached values.
        val displayMetrics = App.instance.application.resources.displayMetrics
        screenWidth = displayMetrics.widthPixels
        density = displayMetrics.density
    }

    override fun getItemLayout(position: Int) = R.layout.adapter_company_design_list
    override fun bindView(position: Int, convertView: View, holder: CommonViewHolder, parent: ViewGroup): View {
        // A 10dp margin is taken from each side, so with a 1080px screen at density 3 this gives
        // 1080 - 60 = 1020px, and h then becomes (1020 * 6 / 11).toInt() = 556.
        val w = (screenWidth - (10 * 2 * density)).toInt()
        // the cover keeps an 11:6 aspect ratio
        val h = (w * 6f / 11).toInt()
        // The row's current constraints are cloned, the cover's size is overridden, and the result
        // is applied back. This runs before the null check, so even a row with no item gets
        // resized.
        val constraintSet = ConstraintSet()
        constraintSet.clone(holder.findView(R.id.constraintLayout) as ConstraintLayout)
        constraintSet.constrainWidth(R.id.tv_design_cover, w)
        constraintSet.constrainHeight(R.id.tv_design_cover, h)
        constraintSet.applyTo(holder.findView(R.id.constraintLayout) as ConstraintLayout)

        val item = getItem(position)
        if (item != null) {
            val cover = convertView.findViewById<ImageView>(R.id.tv_design_cover)
            val coverUrl = item.coverImg.buildResizedUrl(w, h)
            // thumbnail(0.1f) first shows a tenth-size load. Placeholder, error and fallback (used
            // by Glide when the URL is null) all share one default drawable.
            Glide.with(cover!!.context).load(coverUrl).thumbnail(0.1f)
                    .apply(with(RequestOptions()) {
                        placeholder(com.cylerio.base.R.drawable.icon_default)
                        error(com.cylerio.base.R.drawable.icon_default)
                        fallback(com.cylerio.base.R.drawable.icon_default)
                    })
                    .into(cover)
            convertView.findViewById<TextView>(R.id.tv_design_title).text = item.title
            convertView.findViewById<TextView>(R.id.tv_design_style).text = item.style
            convertView.findViewById<TextView>(R.id.tv_design_house).text = item.house_name
            convertView.findViewById<TextView>(R.id.tv_design_name).text = item.company_name.isEmptyOr(item.short_name)
            val header = convertView.findViewById<RoundImageView>(R.id.tv_design_header)
            // The logo is requested at a fixed 200x200 pixels, whatever the screen density.
            val headerUrl = item.logo_img.buildResizedUrl(200, 200)
            Glide.with(header!!.context).load(headerUrl).thumbnail(0.1f)
                    .apply(with(RequestOptions()) {
                        placeholder(com.cylerio.base.R.drawable.icon_default)
                        error(com.cylerio.base.R.drawable.icon_default)
                        fallback(com.cylerio.base.R.drawable.icon_default)
                    })
                    .into(header)
            convertView.findViewById<TextView>(R.id.tv_design_look_num).text = item.view_num.isEmptyOr("0") + " 浏览"
        }
        return convertView
    }
}
