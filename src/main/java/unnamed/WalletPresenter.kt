/*
 * Loads the appointment summary and a short wallet bill log for the view. Both callbacks turn a
 * reply without data into a call to their own onFail, so each request has a single error path.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.AppointData
import com.cylerio.company.model.bean.WalletBill
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class WalletPresenter(context: Any?, view: AppointWalletContract.AppointWalletView) : BasePresenter<AppointWalletContract.AppointWalletView>(context, view) {
    fun init() {

    }

    /**
     * 获取我的预约数据
     */
    fun loadAppointData() {
        ApiHelper.api.appointData(object : ApiCallback<BaseObjResult<AppointData>> {
            override fun onSucceed(result: BaseObjResult<AppointData>) {
                result.data?.let {
                    view?.showAppointData(it)
                } ?: run {
                    // onFail here is the callback's own method, so a missing body takes the same
                    // path as a transport failure, with code -1.
                    onFail(-1, "获取数据失败")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showWalletError(msg)
            }
        })
    }

    /**
     * 获取流水记录
     */
    fun loadBillLog() {
        // The arguments "0", 1 and 5 are fixed, so every call asks for the same slice of bills.
        ApiHelper.api.getBillLog("0", 1, 5, object : ApiCallback<BaseListResult<WalletBill>> {
            override fun onSucceed(result: BaseListResult<WalletBill>) {
                // isSuccess is not checked; any reply with a list, even an empty one, goes to
                // showWalletBills.
                result.data?.list?.let {
                    view?.showWalletBills(it.toMutableList())
                } ?: kotlin.run {
                    onFail(-1, "暂无相关数据~")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showAppointError(msg)
            }
        })
    }
}
