/*
 * Pairs WaitDiary entries, empty by default, with a required BaseListBean.Pager.
 */
package com.cylerio.company.model.bean

import com.cylerio.networklib.api.base.BaseListBean

data class WaitDiaryData(
		var list:List<WaitDiary> = arrayListOf(),
		var page:BaseListBean.Pager
)
