/*
 * Binds honor ad cards in a two-column grid, following the same sizing and loading steps as the
 * video card adapter. The card width is computed once at construction. bindAdsItem applies it to
 * each row, sets the title and loads the image with Glide at fraction 0.5.
 */
package com.cylerio.company.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.bean.AdsItem

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.buildScreenFractionUrl
import unnamed.getScreenWidth

/**
 * 备注：品牌家荣誉
 */
class HomeShopHonorAdapter(list: List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_shop_honor, list) {

    private var itemWidth = 0

    init {
        val screenWidth = getScreenWidth(App.mAppContext)
        val displayMetrics = App.mAppContext.resources.displayMetrics
        // Subtracts 20 dp and then halves, so on a 720 px screen at density 2 each card is (720 -
        // 40) / 2 = 340 px.
        itemWidth = ((screenWidth - 20 * displayMetrics.density) / 2).toInt();
    }

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // Items must be AdsItem; anything else fails the cast.
        bindAdsItem(helper, item as AdsItem?)
    }

    /**
     * 绑定广告项（两列宽度）
     */
    protected fun bindAdsItem(helper: BaseViewHolder?, adsItem: AdsItem?) {
        if (helper == null || adsItem == null) return
        // The width is rewritten on each bind, so a recycled row always ends up at itemWidth.
        helper.itemView.layoutParams.width = itemWidth
        helper.setText(R.id.titleTv, adsItem.ad_name)

        val imageView = helper.getView<ImageView>(R.id.bigIv)
        val images = adsItem.images
        var url = ""
        if (images == null || images.isNotEmpty()) url = buildScreenFractionUrl(adsItem.images, 0.5f)

        Glide.with(imageView.context).load(url).thumbnail(0.1f)
                .apply(with(RequestOptions()) {
                    placeholder(com.cylerio.base.R.drawable.icon_default)
                    error(com.cylerio.base.R.drawable.icon_default)
                    fallback(com.cylerio.base.R.drawable.icon_default)
                })
                .into(imageView)
    }
}
