/*
 * Holds one page of list items with its total and two pager fields.
 */
package com.cylerio.networklib.api.base

class BaseListBean<T> {

    var total: Int = 0
    var list: List<T>? = null
    var pager: Pager? = null
    var page: Pager? = null


    class Pager {
        var pageper: Int = 0
        var query: String? = null
        var currPage: Int = 0
        var itemCount: Int = 0
        var pageCount: Int = 0
        var prevPage: Int = 0
        var nextPage: Int = 0

        /**
         * True while currPage is below pageCount, e.g. page 3 of 3 gives false.
         */
        fun hasNextPage(): Boolean {
            return this.currPage < this.pageCount
        }

        val isCanLoadMore: Boolean
            get() = this.currPage < this.pageCount

        /**
         * True only from page 2 onward; page 0 or 1 gives false.
         */
        val isLoadMore: Boolean
            get() = this.currPage != 0 && this.currPage > 1
    }

}
