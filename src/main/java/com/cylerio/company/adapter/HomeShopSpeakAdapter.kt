/*
 * Binds brand article cards into item_shop_article_speak. convert casts each entry to ArticleItem,
 * and bindArticle sets the title and loads the first image with Glide at fraction 0.5. Unlike the
 * home adapter, no view count is shown.
 */
package com.cylerio.company.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.ArticleItem

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.buildScreenFractionUrl

/**
 * 备注：品牌家绽放
 */
class HomeShopSpeakAdapter(list: List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_shop_article_speak, list) {

    override fun convert(helper:BaseViewHolder?, item:Any?) {
        bindArticle(helper, item as ArticleItem?)
    }

    /**
     * 绑定文章
     */
    protected fun bindArticle(helper: BaseViewHolder?, articleItem: ArticleItem?) {
        // A null holder or item skips binding and leaves the recycled row unchanged.
        if (helper == null || articleItem == null) return
        helper.setText(R.id.titleTv, articleItem.ad_name)

        val imageView = helper.getView<ImageView>(R.id.bigIv)
        var url = ""
        val images = articleItem.images
        // Only the first image is used, and only when the list has one.
        if (images != null && images.isNotEmpty()) {
            url = buildScreenFractionUrl(images[0], 0.5f)
        }
        // The default icon serves as placeholder, error and fallback, and a tenth-size thumbnail
        // appears first.
        Glide.with(imageView.context).load(url).thumbnail(0.1f)
                .apply(with(RequestOptions()) {
                    placeholder(com.cylerio.base.R.drawable.icon_default)
                    error(com.cylerio.base.R.drawable.icon_default)
                    fallback(com.cylerio.base.R.drawable.icon_default)
                })
                .into(imageView)
    }
}
