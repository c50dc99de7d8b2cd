/*
 * Singleton CommonApi source that calls the factory with a fixed base URL on every access, passing
 * itself for basic parameters.
 */
package com.cylerio.networklib.api

import com.cylerio.networklib.api.retrofitImpl.CommonRetrofitApi

object CommonApiHelper : BaseApiHelper<CommonApi>() {

    override val api: CommonApi
        get() = CommonRetrofitApi.getCommonRetrofitApi("http://api.test.example", this)

}
