/*
 * Wraps a paged finance list as the data of a response.
 */
package com.cylerio.networklib.api.base

class BaseFinanceListResult<T> : BaseResult() {

    var data: BaseFinanceListBean<T>? = null

}
