/*
 * Loads and saves the order-taker setup for a staff-check screen, each call going to ApiHelper.api
 * with an anonymous ApiCallback that reports the outcome to the StaffCheckView. Transport failures
 * and server rejections both end in an error method on the view, so the view only receives data
 * when the server reports success. The two calls share nothing but the view, and calls on it are
 * skipped while it is null.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.StaffCheck
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback
import unnamed.StaffCheckContract.StaffCheckView

class AcceptUserPresenter(context: Any, view: StaffCheckView) :
    BasePresenter<StaffCheckView>(context, view) {
    fun loadAcceptUser() {
        ApiHelper.api.checkAcceptUser(object : ApiCallback<BaseObjResult<StaffCheck>> {
            override fun onSucceed(r: BaseObjResult<StaffCheck>) {
                handleCheckResult(r)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showStaffAuditError(msg)
            }

            private fun handleCheckResult(result: BaseObjResult<StaffCheck>) {
                // Both checks are needed: a success that carries no data is treated like a
                // rejection, and the server's msg is shown, or a fixed fallback text when msg is
                // null.
                if (result.isSuccess && result.data != null) {
                    view?.showStaffCheck(result.data!!)
                } else {
                    view?.showStaffAuditError(result.msg ?: "接单员信息获取失败")
                }
            }
        })
    }

    fun submitAcceptUser(userJson: String) {
        ApiHelper.api.addAcceptUser(userJson, object : ApiCallback<BaseResult> {
            override fun onSucceed(r: BaseResult) {
                handleSubmitResult(r)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showStaffSubmitError(msg)
            }

            private fun handleSubmitResult(result: BaseResult) {
                if (result.isSuccess) {
                    view?.showStaffError("设置成功")
                } else {
                    view?.showStaffSubmitError(result.msg ?: "设置失败")
                }
            }
        })
    }
}
