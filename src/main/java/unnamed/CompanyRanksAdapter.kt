/*
 * Renders company ranking rows. createViewHolder inflates item_ranks_company into the inner
 * holder, and initData hands each item to bind. bind loads the logo, fills the name, score and
 * rank title, and marks the row whose shop matches the signed-in user from App.instance. It then
 * shows a medal image for ranks 1 to 3 or the plain number otherwise.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.CompanyRanksItem
import com.cylerio.company.widget.CircleImageView

class CompanyRanksAdapter : BaseAdapter<CompanyRanksItem, CompanyRanksAdapter.CompanyRanksViewHolder>() {
    override fun createViewHolder(group: ViewGroup): CompanyRanksViewHolder = newViewHolder(group)
    fun newViewHolder(inflater: ViewGroup): CompanyRanksViewHolder =
            CompanyRanksViewHolder(createView(R.layout.item_ranks_company, inflater))

    inner class CompanyRanksViewHolder(itemView: View) : BaseViewHolder<CompanyRanksItem>(itemView) {

        override fun initData(data: CompanyRanksItem?) {
            bind(data as CompanyRanksItem?)
        }

        fun bind(item: CompanyRanksItem?) {
            val logo = itemView.findViewById<CircleImageView>(R.id.iv_company)
            val logoUrl = item?.logo_img.buildMediumUrl()
            // A failed load shows the head-default mipmap, while placeholder and fallback use the
            // shared default drawable.
            Glide.with(logo!!.context).load(logoUrl).thumbnail(0.1f)
                    .apply(with(RequestOptions()) {
                        placeholder(com.cylerio.base.R.drawable.icon_default)
                        error(R.mipmap.ic_head_default)
                        fallback(com.cylerio.base.R.drawable.icon_default)
                    })
                    .into(logo)

            itemView.findViewById<TextView>(R.id.tv_company).text = item?.company_name
            // From here on the item must be non-null: item!! throws NullPointerException after the
            // logo and name have already been set. The score line appears only for a positive
            // previous-month score; 0 or a negative value hides it with GONE, so the row
            // collapses.
            if (item!!.prevmonth_score > 0) {
                itemView.findViewById<TextView>(R.id.tv_score).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_score).text = "服务分：${item.prevmonth_score}分"
            } else {
                itemView.findViewById<TextView>(R.id.tv_score).visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.tv_star).text = item.rank_name
            // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether or
            // not they belong to the user.
            itemView.findViewById<TextView>(R.id.tv_my_ranks).visibility = if (App.instance.user?.shop_id == item.shop_id) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            // Every branch sets the visibility of both the medal image and the number text, so a
            // recycled row never keeps the previous item's state. For example, rank 2 shows the
            // second medal and hides the number, while rank 7 hides the medal and shows "7".
            when (item.rank_number) {
                1 -> {
                    itemView.findViewById<ImageView>(R.id.iv_ranks).apply {
                        visibility = View.VISIBLE
                        setImageResource(R.mipmap.ic_ranks_one)
                    }
                    itemView.findViewById<TextView>(R.id.tv_ranks_number).visibility = View.INVISIBLE
                }
                2 -> {
                    itemView.findViewById<ImageView>(R.id.iv_ranks).apply {
                        visibility = View.VISIBLE
                        setImageResource(R.mipmap.ic_ranks_two)
                    }
                    itemView.findViewById<TextView>(R.id.tv_ranks_number).visibility = View.INVISIBLE
                }
                3 -> {
                    itemView.findViewById<ImageView>(R.id.iv_ranks).apply {
                        visibility = View.VISIBLE
                        setImageResource(R.mipmap.ic_ranks_three)
                    }
                    itemView.findViewById<TextView>(R.id.tv_ranks_number).visibility = View.INVISIBLE
                }
                else -> {
                    itemView.findViewById<ImageView>(R.id.iv_ranks).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.tv_ranks_number).apply {
                        visibility = View.VISIBLE
                        text = item.rank_number.toString()
                    }
                }
            }
        }
    }

}
