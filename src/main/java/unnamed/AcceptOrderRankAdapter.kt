/*
 * Binds the rows of an accept-order ranking list. The base adapter asks createViewHolder for each
 * row holder, and each holder's initData fills in the company image, the company name and the
 * average time. It then shows a rank image for ranks 1 to 3 and the rank number for any other
 * rank.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.AcceptOrderTimeRankItem
import kotlinx.android.synthetic.main.item_accept_order_rank.view.*
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * 接单排名的Adapter
 */
class AcceptOrderRankAdapter : com.cylerio.baselib.adapter.BaseAdapter<AcceptOrderTimeRankItem, BaseViewHolder<AcceptOrderTimeRankItem>>() {

    /**
     * Called by the base adapter for each new row; the inflated item_accept_order_rank layout must
     * contain every view that initData reads.
     */
    override fun createViewHolder(inflater: ViewGroup): RankViewHolder {
        return RankViewHolder(createView(R.layout.item_accept_order_rank, inflater))
    }

    inner class RankViewHolder(
            itemView: View
    ) : BaseViewHolder<AcceptOrderTimeRankItem>(itemView) {

        /**
         * A null item returns early and leaves the row showing whatever it was last bound with.
         */
        override fun initData(item: AcceptOrderTimeRankItem?) {
            if (null == item) return
            val ivCompany = itemView.iv_company
            // Glide first shows a thumbnail at a tenth of full size. The placeholder shows while
            // loading, the error drawable shows if the load fails, and the fallback shows when the
            // loaded model is null.
            Glide.with(ivCompany.context).load(item.avatar.buildMediumUrl()).thumbnail(0.1f)
                    .apply(
                            RequestOptions().placeholder(com.cylerio.base.R.drawable.icon_default).error(R.mipmap.ic_head_default).fallback(com.cylerio.base.R.drawable.icon_default)
                    )
                    .into(ivCompany)
            itemView.tv_company.text = item.companyName
            // A null or empty average clears the text so a recycled row drops its old value; for
            // example, "12" shows as "12分钟".
            if (item.average.isNullOrEmpty()) {
                itemView.tv_time.text = ""
            } else {
                itemView.tv_time.text = item.average + "分钟"
            }
            itemView.tv_company.text = item.companyName
            // Ranks 1 to 3 show an image, and the number is hidden with INVISIBLE so it keeps its
            // layout space. Every other rank, including 0 or a negative value, hides the image and
            // shows the number; for example, rank 7 shows "7".
            when (item.rank) {
                1 -> {
                    itemView.iv_ranks.visibility = View.VISIBLE
                    itemView.iv_ranks.setImageResource(R.mipmap.ic_list_one)
                    itemView.tv_ranks_number.visibility = View.INVISIBLE
                }
                2 -> {
                    itemView.iv_ranks.visibility = View.VISIBLE
                    itemView.iv_ranks.setImageResource(R.mipmap.ic_list_two)
                    itemView.tv_ranks_number.visibility = View.INVISIBLE
                }
                3 -> {
                    itemView.iv_ranks.visibility = View.VISIBLE
                    itemView.iv_ranks.setImageResource(R.mipmap.ic_list_three)
                    itemView.tv_ranks_number.visibility = View.INVISIBLE
                }
                else -> {
                    itemView.iv_ranks.visibility = View.INVISIBLE
                    itemView.tv_ranks_number.visibility = View.VISIBLE
                    itemView.tv_ranks_number.text = item.rank.toString()
                }
            }

        }
    }

}
