/*
 * Fetches the contract record for one order and hands it to the view. loadContractLogs starts an
 * asynchronous request. The callback sends a server response through handleContractLog and sends a
 * transport failure's message straight to showError.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ContractLog
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class ContractPresenter(context: Any, view: ContractLogContract.View2)
    : BasePresenter<ContractLogContract.View2>(context, view), ContractLogContract.Presenter {

    override fun loadContractLogs(orderId: String) {
        ApiHelper.api.getContractInfo(
                orderId, object : ApiCallback<BaseObjResult<ContractLog>> {

            override fun onSucceed(o: BaseObjResult<ContractLog>) {
                handleContractLog(o)
            }

            override fun onFail(i: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleContractLog(result: BaseObjResult<ContractLog>) {
                // Both checks are needed. A successful response whose data is null takes the fixed
                // error branch rather than failing on the !! below.
                if (result.isSuccess && null != result.data) {
                    view?.showContractLog(result.data!!)
                } else {
                    view?.showError("暂无合同数据")
                }
            }
        })
    }
}
