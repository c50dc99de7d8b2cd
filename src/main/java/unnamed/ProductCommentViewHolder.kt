/*
 * Binds one product comment card in the same way as the list row. It also forces the card width to
 * 72% of the screen width, so the cards keep a fixed width.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.ProductComment
import com.cylerio.company.widget.StarBar

class ProductCommentViewHolder(view: View) : BaseViewHolder<ProductComment>(view) {

    /**
     * Computed once per holder; a screen width of 1080 gives 777.
     */
    private val itemWidth = (getScreenWidth(App.mAppContext) * 0.72f).toInt()

    override fun initData(data: ProductComment?) {
        data as ProductComment
        bindComment(data)
    }

    @SuppressLint("SetTextI18n")
    fun bindComment(data: ProductComment?) {
        // Applied on every bind so that recycled views also get the fixed width. itemView must
        // already have layout params here.
        itemView.layoutParams.width = itemWidth
        view.findViewById<TextView>(R.id.tv_name).paint.run {
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 0.4f
        }
        view.findViewById<TextView>(R.id.tv_site).paint.run {
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 0.4f
        }
        view.findViewById<TextView>(R.id.tv_name).text = data?.company_name
        // A null site name prints as "(null)".
        view.findViewById<TextView>(R.id.tv_site).text = "(${data?.site_name})"
        view.findViewById<StarBar>(R.id.starBar).setStarMark(data?.star_lev ?: 0f)

        view.findViewById<TextView>(R.id.tv_content).text = data?.description
    }
}
