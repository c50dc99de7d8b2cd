/*
 * Binds video ad cards laid out two per row. The init block works out one card width from the
 * screen width. bindAdsItem forces each row's root view to that width, sets the title and loads
 * the image with Glide through buildScreenFractionUrl at fraction 0.5.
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
 * 备注：品牌VideoAdapter
 */
class HomeShopBrandVideoAdapter(list: List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_shop_brand_video, list) {

    private var itemWidth = 0

    init {
        // App.mAppContext must be ready when the adapter is built, because the width is computed
        // once here.
        val screenWidth = getScreenWidth(App.mAppContext)
        val displayMetrics = App.mAppContext.resources.displayMetrics
        // Removes 20 dp of total spacing and halves the rest, so a 1080 px screen at density 3
        // gives (1080 - 60) / 2 = 510 px.
        itemWidth = ((screenWidth - 20 * displayMetrics.density) / 2).toInt();
    }

    override fun convert(helper:BaseViewHolder?, item:Any?) {
        bindAdsItem(helper, item as AdsItem?)
    }

    /**
     * 绑定广告项（两列宽度）
     */
    protected fun bindAdsItem(helper: BaseViewHolder?, adsItem: AdsItem?) {
        if (helper == null || adsItem == null) return
        // Replaces the inflated layout's width on every bind, so recycled cards keep the computed
        // width regardless of the XML.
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
