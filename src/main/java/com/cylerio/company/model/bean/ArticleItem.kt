/*
 * Holds one article entry for a multi-type list, showing its images, link and view count.
 */
package com.cylerio.company.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class ArticleItem : MultiItemEntity {

    var id: String? = null
    var ad_name: String? = null
    var images: List<String>? = null
    var url: String? = null
    var view_count: Int = 0
    var imageType: Int = DEFAULT

    /**
     * The adapter reads this value, so setting imageType to BIG makes this item type 2 instead of
     * the default 1.
     */
    override fun getItemType(): Int = imageType

    companion object {
        val DEFAULT = 1
        val BIG: Int = 2
    }

}
