/*
 * Holds one page of finance list items with paging data and a total.
 */
package com.cylerio.networklib.api.base

class BaseFinanceListBean<T> {

    var _PAGER: BaseListBean.Pager? = null
    var total: Int = 0
    var _LIST: List<T>? = null

}
