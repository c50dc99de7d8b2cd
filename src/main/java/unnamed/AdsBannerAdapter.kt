/*
 * Binds each advertising item into a banner row. The adapter's holder factory inflates the banner
 * item layout, and the inner holder loads the item's image with Glide. It then gives the image
 * view a left margin that depends on how many items the adapter holds and where this row sits.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cylerio.baselib.adapter.BaseAdapter
import com.cylerio.baselib.adapter.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.AdsItem
import com.cylerio.company.widget.RoundImageView

class AdsBannerAdapter : BaseAdapter<AdsItem, AdsBannerAdapter.AdsViewHolder>() {

    /**
     * Delegates to createAdsViewHolder, so the base adapter only ever receives holders built from
     * the banner layout.
     */
    override fun createViewHolder(group: ViewGroup): AdsViewHolder {
        return createAdsViewHolder(group)
    }

    fun createAdsViewHolder(inflater: ViewGroup): AdsViewHolder {
        val view = this.createView(R.layout.item_home_ads_banner, inflater)
        return AdsViewHolder(view)
    }

    inner class AdsViewHolder(view: View) : BaseViewHolder<AdsItem>(view) {
        override fun initData(o: AdsItem?) {
            bindAds(o as AdsItem?)
        }

        fun bindAds(item: AdsItem?) {
            if (item != null) {
                val imageView = itemView.findViewById<RoundImageView>(R.id.adsImageView)
                // Glide first shows a thumbnail at a tenth of the requested size. The same default
                // icon is used while loading, on failure, and when the URL model is null.
                Glide.with(imageView.context)
                        .load(buildScreenFractionUrl(item.images, 0.5f))
                        .thumbnail(0.1f)
                        .apply(RequestOptions()
                                .placeholder(com.cylerio.base.R.drawable.icon_default)
                                .error(com.cylerio.base.R.drawable.icon_default)
                                .fallback(com.cylerio.base.R.drawable.icon_default))
                        .into(imageView)
            }
            // This step also runs when the item is null, so every bound row gets a margin. With
            // exactly two items, position 0 gets 15 and position 1 gets 10. Otherwise position 0
            // gets 15 and every other row gets 0.
            val adsImageView = itemView.findViewById<RoundImageView>(R.id.adsImageView)
            val marginValue =
                    if (itemCount == 2) {
                        if (adapterPosition == 0) 15 else 10
                    } else if (adapterPosition == 0) 15 else 0
            // The cast succeeds only while the image view's params are RecyclerView.LayoutParams,
            // so it must be a direct child of the RecyclerView.
            val params = adsImageView.layoutParams as RecyclerView.LayoutParams
            params.leftMargin = DensityUtils.dpToPx(itemView.context, marginValue)
            // The params are reassigned so the changed margin takes effect in the next layout.
            adsImageView.layoutParams = params
        }

    }
}
