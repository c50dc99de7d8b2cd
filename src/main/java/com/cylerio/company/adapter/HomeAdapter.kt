/*
 * Binds article rows of the home list into the item_cheats layout. convert casts each item to
 * ArticleItem and hands it to bindArticle. bindArticle sets the title, loads a square version of
 * the first image with Glide and shows the view count.
 */
package com.cylerio.company.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylerio.company.R
import com.cylerio.company.model.bean.ArticleItem

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.buildSquareUrl

/**
 * 备注：家装秘笈Adapter
 */
class HomeAdapter(list: List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_cheats, list) {
    override fun convert(helper:BaseViewHolder?, item:Any?) {
        // The list is typed Any, so an item that is not an ArticleItem fails this cast.
        bindArticle(helper, item as ArticleItem?)
    }

    /**
     * 绑定秘笈（规则：家装秘笈、品牌文章）
     */
    protected fun bindArticle(helper: BaseViewHolder?, articleItem: ArticleItem?) {
        // A null holder or item skips binding and leaves the recycled row as it was.
        if (helper == null || articleItem == null) return
        helper.setText(R.id.titleTv, articleItem.ad_name)

        val imageView = helper.getView<ImageView>(R.id.bigIv)
        val images = articleItem.images
        var url = ""
        // The url is only built when at least one image exists; only the first image is ever used.
        if (images != null && images.isNotEmpty()) {
            url = buildSquareUrl(images[0])
        }
        // thumbnail(0.1f) shows a tenth-size copy first, and one default icon covers the
        // placeholder, error and fallback states.
        Glide.with(imageView.context).load(url).thumbnail(0.1f)
                .apply(with(RequestOptions()) {
                    placeholder(com.cylerio.base.R.drawable.icon_default)
                    error(com.cylerio.base.R.drawable.icon_default)
                    fallback(com.cylerio.base.R.drawable.icon_default)
                })
                .into(imageView)

        helper.setText(R.id.viewCountTv, articleItem.view_count.toString())
    }
}
