/*
 * Pairs a list of ShopWaitComment records with BaseListBean.Pager paging data.
 */
package com.cylerio.company.model.bean

import com.cylerio.networklib.api.base.BaseListBean

data class ShopWaitCommentData(
        var list: List<ShopWaitComment>,
        var page: BaseListBean.Pager
)
