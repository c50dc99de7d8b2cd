/*
 * Loads one page of an order's funds flow and shows it. A request failure shows its message;
 * otherwise handleFlows needs isSuccess and a non-empty list for showFundsFlows, shows a fixed
 * no-data message for an empty or null list, and shows the server message when isSuccess is false.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.FundsFlow
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback

class FundsFlowPresenter(context: Any, view: FundsFlowContract.View2) : BasePresenter<FundsFlowContract.View2>(context, view) {

    /**
     * The page is passed to the API unchanged, so paging is left to the caller.
     */
    fun loadFundsFlow(orderId: String, page: Int) {
        ApiHelper.api.getFundsFlow(orderId, page, object : ApiCallback<BaseListResult<FundsFlow>> {
            override fun onSucceed(result: BaseListResult<FundsFlow>) {
                handleFlows(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }
        })
    }

    private fun handleFlows(result: BaseListResult<FundsFlow>) {
        if (result.isSuccess) {
            if (result.data?.list != null && result.data?.list!!.isNotEmpty()) {
                view?.showFundsFlows(result.data?.list?.let { CollectionUtils.toMutableList(it) } ?: ArrayList())
            } else {
                view?.showError("暂无流水数据")
            }
        } else {
            view?.showError(result.msg ?: "")
        }
    }
}
