/*
 * Binds a mixed article list that uses two layouts. The init block registers ArticleItem.DEFAULT
 * with item_cheats and ArticleItem.BIG with item_shop_article. The base adapter picks the layout
 * from each item's type, and bindArticle then branches on the holder's view type. BIG rows load a
 * large image built at fraction 1f, and DEFAULT rows load a square image plus a view count.
 */
package com.cylerio.company.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.ArticleItem

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.buildScreenFractionUrl
import unnamed.buildSquareUrl

/**
 * 备注：品牌家Adapter
 */
class HomeShopBrandAdapter(list: List<ArticleItem>) : BaseMultiItemQuickAdapter<ArticleItem, BaseViewHolder>(list) {

    /**
     * Each type in the data needs a layout registered here, since both branches below look up
     * bigIv and titleTv in the inflated layout.
     */
    init {
        addItemType(ArticleItem.DEFAULT, R.layout.item_cheats)
        addItemType(ArticleItem.BIG, R.layout.item_shop_article)
    }

    override fun convert(helper: BaseViewHolder?, item: ArticleItem?) {
        bindArticle(helper, item)
    }

    /**
     * 绑定秘笈（规则：家装秘笈、品牌文章）
     */
    protected fun bindArticle(helper: BaseViewHolder?, articleItem: ArticleItem?) {

        if (helper == null || articleItem == null) return
        helper.setText(R.id.titleTv, articleItem.ad_name)

        // A holder type other than BIG or DEFAULT gets only its title.
        when (helper.itemViewType) {
            ArticleItem.BIG -> {
                val imageView = helper.getView<ImageView>(R.id.bigIv)
                val images = articleItem.images
                var url = ""
                if (images != null && images.isNotEmpty()) {
                    // The big card prefers the second image: with images [a, b] the url comes from
                    // b, and with [a] it comes from a.
                    if (images.size > 1) {
                        url = buildScreenFractionUrl(images[1], 1f)
                    } else {
                        url = buildScreenFractionUrl(images[0], 1f)
                    }
                }

                // The big card uses fraction 1f, twice the 0.5f used by the two-column adapters;
                // the same default icon covers every loading state.
                Glide.with(imageView.context).load(url).thumbnail(0.1f)
                        .apply(with(RequestOptions()) {
                            placeholder(com.cylerio.base.R.drawable.icon_default)
                            error(com.cylerio.base.R.drawable.icon_default)
                            fallback(com.cylerio.base.R.drawable.icon_default)
                        })
                        .into(imageView)
            }
            ArticleItem.DEFAULT -> {
                val imageView = helper.getView<ImageView>(R.id.bigIv)
                val images = articleItem.images
                var url = ""
                if (images != null && images.isNotEmpty()) {
                    url = buildSquareUrl(images[0])
                }
                Glide.with(imageView.context).load(url).thumbnail(0.1f)
                        .apply(with(RequestOptions()) {
                            placeholder(com.cylerio.base.R.drawable.icon_default)
                            error(com.cylerio.base.R.drawable.icon_default)
                            fallback(com.cylerio.base.R.drawable.icon_default)
                        })
                        .into(imageView)
                // Only DEFAULT rows set viewCountTv; BIG rows leave it untouched.
                helper.setText(R.id.viewCountTv, articleItem.view_count.toString())
            }
        }
    }
}
