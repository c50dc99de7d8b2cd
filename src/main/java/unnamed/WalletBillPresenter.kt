/*
 * Loads a page of wallet bill entries of one log type and hands them to the bill list view, or an
 * error message when nothing comes back.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.WalletBill
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback

class WalletBillPresenter(context: Any?, view: WalletBillListContract.WalletBillListView) :
        BasePresenter<WalletBillListContract.WalletBillListView>(context, view) {

    fun loadBillLog(logType: Int, page: Int) {
        // The log type is sent as a string and the page size is fixed at 10.
        ApiHelper.api.getBillLog(logType.toString(), page, 10,
                object : ApiCallback<BaseListResult<WalletBill>> {
                    override fun onSucceed(result: BaseListResult<WalletBill>) {
                        val list = result.data?.list
                        // A null or empty list is routed through onFail with code -1, so the view
                        // gets "no data" through the same error path as a network failure.
                        if (list.isNullOrEmpty()) {
                            onFail(-1, "暂无相关数据~")
                            return
                        }
                        // The pager is passed as is and may be null.
                        view?.showBills(list!!.toList(), result.data?.pager)
                    }

                    override fun onFail(code: Int, msg: String) {
                        view?.showBillError(msg)
                    }
                })
    }
}
