/*
 * Loads the list of wallet bill types for the type view and reports failure or an empty result as
 * an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.WalletBillType
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback

class WalletBillTypePresenter(context: Any?, view: WalletBillTypeContract.WalletBillTypeView) :
        BasePresenter<WalletBillTypeContract.WalletBillTypeView>(context, view) {

    fun loadLogTypes() {
        ApiHelper.api.getLogTypeList(object : ApiCallback<BaseListResult<WalletBillType>> {
            override fun onSucceed(result: BaseListResult<WalletBillType>) {
                val list = result.data?.list
                // A null list and an empty list are told apart with different messages, and both
                // reuse onFail with the server's result code.
                if (list == null) {
                    onFail(result.code, "获取流水类型失败，请重试~")
                    return
                }
                if (list.isEmpty()) {
                    onFail(result.code, "暂无流水类型，请重试~")
                    return
                }

                // toList hands the view its own list rather than the response's list.
                view?.showBillTypes(list.toList())
            }

            // Both real failures and the empty or null cases above end here.
            override fun onFail(code: Int, msg: String) {
                view?.showBillTypeError(msg)
            }
        })
    }
}
