/*
 * Loads the funds account for one order and shows it. The API callback passes successes to
 * handleAccount, which needs both the success flag and a non-null body before calling
 * showFundsAccount; every other outcome becomes showError.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.FundsAccount
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

/**
 * 资金账户Presenter
 */
class FundsAccountPresenter(context: Any, view: FundsAccountContract.View2) : BasePresenter<FundsAccountContract.View2>(context, view) {

    /**
     * 加载资金账户
     *
     * @param orderId 订单Id
     */
    fun loadFundsAccount(orderId: String) {
        ApiHelper.api.getFundsAccount(orderId, object : ApiCallback<BaseObjResult<FundsAccount>> {
                    override fun onSucceed(result: BaseObjResult<FundsAccount>) {
                        handleAccount(result)
                    }

                    override fun onFail(code: Int, msg: String) {
                        view?.showError(msg)
                    }
                })
    }

    private fun handleAccount(result: BaseObjResult<FundsAccount>) {
        if (result.isSuccess && null != result.data) {
            //数据请求成功，且后台返回了数据
            view?.showFundsAccount(result.data!!)
        } else {
            // A missing message falls back to an empty string, so the view is still told of the
            // failure.
            view?.showError(result.msg ?: "")
        }
    }
}
