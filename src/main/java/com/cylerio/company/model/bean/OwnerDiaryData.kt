/*
 * Pairs a mutable list of OwnerDiary entries, empty by default, with a required BaseListBean
 * pager.
 */
package com.cylerio.company.model.bean

import com.cylerio.networklib.api.base.BaseListBean

data class OwnerDiaryData(
        var list: MutableList<OwnerDiary> = arrayListOf(),
        var page: BaseListBean.Pager
)
