/*
 * Callback that ignores both the result and the failure, for requests whose reply does not matter.
 */
package unnamed

import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class EmptyResultCallback : ApiCallback<BaseResult> {
    override fun onSucceed(result: BaseResult) {}

    override fun onFail(statusCode: Int, message: String) {}
}
