/*
 * Fetches the company's supervisor list for allotting and assigns a supervisor to an order. Any
 * list response that is not a non-empty list is routed through the callback's own onFail, so
 * showAllotResult is the single error path for loading, with its boolean derived from a code.
 * Assignment reports completion through onAllotLoaded.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.SupervisorAllot
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback
import unnamed.SupervisorAllotContract.SupervisorAllotView

class ObserveSupervisorPresenter(context: Any?, view: SupervisorAllotView) :
    BasePresenter<SupervisorAllotView>(context, view) {
    fun loadSupervisorList() {
        ApiHelper.api.getCompanyObserveList(0, object :
            ApiCallback<BaseListResult<SupervisorAllot>> {
            override fun onSucceed(r: BaseListResult<SupervisorAllot>) {
                handleObserveListResult(r)
            }

            override fun onFail(code: Int, msg: String) {
                // The flag is true only when the code equals -10000, the value
                // handleObserveListResult passes for a missing list.
                view?.showAllotResult(code == -10000, msg)
            }

            private fun handleObserveListResult(result: BaseListResult<SupervisorAllot>) {
                // isSuccess is not checked here; a response is judged only by whether it carries a
                // list.
                if (result.data != null && result.data?.list != null) {
                    if (!result.data?.list!!.isEmpty()) {
                        view?.showAllotList(result.data?.list!!.toMutableList())
                    } else {
                        // An empty list shifts the server code down by 10000, so code 0 becomes
                        // -10000 and sets the flag, while code 200 becomes -9800 and does not.
                        val code = result.code - 10000
                        var msg = if (result.msg.isNullOrBlank()) "公司还未设置监理！" else result.msg
                        msg = msg ?: ""
                        onFail(code, msg)
                    }
                } else {
                    // 未返回列表时固定以 -10000 回调
                    var msg = if (result.msg.isNullOrBlank()) "公司还未设置监理！" else result.msg
                    msg = msg ?: ""
                    onFail(-10000, msg)
                }
            }
        })
    }

    fun submitShopObserve(orderID: String, supID: String, supName: String) {
        ApiHelper.api
            .setShopObserve(orderID, supID, supName, object : ApiCallback<BaseResult> {
                override fun onSucceed(r: BaseResult) {
                    handleSetObserveResult(r)
                }

                override fun onFail(code: Int, msg: String) {
                    view?.showAllotError(msg)
                }

                private fun handleSetObserveResult(result: BaseResult) {
                    // Any server response, success or rejection, ends in onAllotLoaded; only
                    // transport failures reach showAllotError.
                    view?.onAllotLoaded()
                }
            })
    }
}
