/*
 * Wraps a paged list as the data of a response.
 */
package com.cylerio.networklib.api.base

class BaseListResult<T> : BaseResult() {

    var data: BaseListBean<T>? = null

}
