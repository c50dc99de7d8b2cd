/*
 * Fetches the bank list once and either shows it or reports an error. Success is judged only by
 * whether the reply carries a non-empty list, not by any success flag. Every other outcome goes
 * through onFail, so the view sees a single showError path.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.BankInfo
import com.cylerio.networklib.api.base.BaseFinanceListResult
import com.cylerio.networklib.api.callback.ApiCallback

class BankListPresenter(context: Any?, view: BankInfoContract.View2) : BasePresenter<BankInfoContract.View2>(context, view) {

    fun loadBankList() {
        ApiHelper.api.getBankList(object : ApiCallback<BaseFinanceListResult<BankInfo>> {
            override fun onSucceed(data: BaseFinanceListResult<BankInfo>) {
                onBankListResult(data as BaseFinanceListResult<BankInfo>)
            }

            fun onBankListResult(result: BaseFinanceListResult<BankInfo>) {
                // Both an empty and a missing list are reported as a failure
                result.data?._LIST?.also {
                    if(it.isNotEmpty()) {
                        view?.showBanks(it)
                    } else {
                        // Code 0 marks a failure raised here rather than by the network. onFail
                        // uses only the message, falling back to fixed text when the server sent
                        // none.
                        onFail(0, result.msg ?: "获取银行列表失败")
                    }
                } ?: onFail(0, result.msg ?: "获取银行列表失败")
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }
        })
    }
}
