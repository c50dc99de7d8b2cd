/*
 * Bundles a list of ShopComment items with two counts and BaseListBean.Pager paging; no property
 * has a default.
 */
package com.cylerio.company.model.bean

import com.cylerio.networklib.api.base.BaseListBean

data class ShopCommentData(var list: List<ShopComment>,
                           var no_comment_count: Int,
                           var all_count: Int,
                           var page: BaseListBean.Pager)
