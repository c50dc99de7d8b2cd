/*
 * Binds one product comment row: company and site names drawn in stroked text, a star rating and
 * the description. initData casts the item and hands it to bindComment.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.ProductComment
import com.cylerio.company.widget.StarBar

class ProductCommentListViewHolder(view: View) : BaseViewHolder<ProductComment>(view) {

    override fun initData(data: ProductComment?) {
        data as ProductComment
        bindComment(data)
    }

    @SuppressLint("SetTextI18n")
    fun bindComment(data: ProductComment?) {
        view.findViewById<TextView>(R.id.tv_name).paint.run {
            // Filling and stroking with width 0.4 thickens the glyphs into a faux bold. It is
            // applied on every bind.
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 0.4f
        }
        view.findViewById<TextView>(R.id.tv_site).paint.run {
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 0.4f
        }
        view.findViewById<TextView>(R.id.tv_name).text = data?.company_name
        // A null site name prints as "(null)" because the string template writes the null out.
        view.findViewById<TextView>(R.id.tv_site).text = "(${data?.site_name})"
        // A missing comment or rating shows a score of 0.
        view.findViewById<StarBar>(R.id.starBar).setStarMark(data?.star_lev ?: 0f)

        view.findViewById<TextView>(R.id.tv_content).text = data?.description
    }
}
