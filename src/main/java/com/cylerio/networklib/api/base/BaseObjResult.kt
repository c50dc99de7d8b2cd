/*
 * Wraps a single typed object as the data of a response.
 */
package com.cylerio.networklib.api.base

class BaseObjResult<T> : BaseResult() {

    var data: T? = null

}
