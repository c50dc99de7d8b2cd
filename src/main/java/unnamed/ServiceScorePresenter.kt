/*
 * Fetches a service score detail for a given tId and passes it to the view held by BasePresenter,
 * or passes an error message on failure.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ServiceScoreDetail
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class ServiceScorePresenter(context: Any, view: ServiceScoreContract.ServiceScoreView) : BasePresenter<ServiceScoreContract.ServiceScoreView>(context, view) {

    fun loadServiceScoreDetail(tId: String) {
        ApiHelper.api.getServiceScoreDetail(tId, object : ApiCallback<BaseObjResult<ServiceScoreDetail>> {
            override fun onSucceed(result: BaseObjResult<ServiceScoreDetail>) {
                handleDetail(result)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showScoreError(msg)
            }

            private fun handleDetail(result: BaseObjResult<ServiceScoreDetail>) {
                if (result.isSuccess) {
                    // A null data object is replaced by a default ServiceScoreDetail, so the view
                    // always receives an instance.
                    view?.showServiceScore(result.data ?: ServiceScoreDetail())
                } else {
                    // A rejected result reports notice, not msg, with a fixed fallback text.
                    view?.showScoreError(result.notice ?: "获取服务分详情失败!")
                }
            }
        })
    }
}
