/*
 * Drives a register view through several independent API calls. These cover saving shop details
 * without waiting for an answer, loading sites, requesting codes through two endpoints, submitting
 * the registration, and loading real-time orders and self-invite items. No method needs another to
 * run first, and no state is kept between calls; each outcome arrives later through its own
 * callback. Most callbacks check isSuccess and fall back to a fixed or empty message when the
 * server sends none.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.LoginCode
import com.cylerio.company.model.bean.RealTimeOrder
import com.cylerio.company.model.bean.RegisterSite
import com.cylerio.company.model.bean.RegisterSubmitResult
import com.cylerio.company.model.bean.ShopInviteSelfItem
import com.cylerio.networklib.api.base.BaseFinanceListResult
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback
import unnamed.RegisterContract.RegisterView

class RegisterPresenter(context: Any, view: RegisterView) : BasePresenter<RegisterView>(context, view) {

    /**
     * IgnoreResultCallback discards both success and failure, so the caller never learns whether
     * the data was kept.
     */
    fun saveShopInfo(mobile: String, contact: String, area: String, shopname: String) {
        ApiHelper.api.keepData(mobile, contact, area, shopname, IgnoreResultCallback())
    }

    fun loadSites() {
        // The three string arguments are fixed for every call. Sites come from the _LIST field of
        // the finance-style list result, copied into a mutable list or replaced by an empty one
        // when absent.
        ApiHelper.api.getSites("0", "0", "1", object : ApiCallback<BaseFinanceListResult<RegisterSite>> {
            override fun onSucceed(result: BaseFinanceListResult<RegisterSite>) {
                if (result.isSuccess) {
                    view?.showRegisterSites(result.data?._LIST?.toMutableList() ?: ArrayList())
                } else {
                    view?.showSubmitError(result.msg ?: "获取站点失败!")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showSubmitError(msg)
            }
        })
    }

    fun sendLoginCode(mobile: String) {
        // The second argument is always the fixed string shop_apply.
        ApiHelper.api.getLoginCode(mobile, "shop_apply", object : ApiCallback<BaseObjResult<LoginCode>> {
            override fun onSucceed(result: BaseObjResult<LoginCode>) {
                // Any delivered response is handled the same way; a missing code becomes an empty
                // string before it reaches the view.
                val code = result.data?.code ?: ""
                view?.showRegisterError(code)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showResetError(msg)
            }
        })
    }

    fun requestCallCode(mobile: String) {
        ApiHelper.api.getLoginCallCode(mobile, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.onRegisterReset()
                } else {
                    view?.showCheckError(result.msg ?: "获取失败，请稍后重试")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showCheckError(msg)
            }
        })
    }

    /**
     * All five fields go to the server in one call; the result object is shown only when the call
     * succeeds and returns data.
     */
    fun registerUser(mobile: String, code: String, contact: String, area: String, shopname: String) {
        ApiHelper.api.userRegister(mobile, code, contact, area, shopname, object : ApiCallback<BaseObjResult<RegisterSubmitResult>> {
            override fun onSucceed(result: BaseObjResult<RegisterSubmitResult>) {
                if (result.isSuccess && result.data != null) {
                    view?.showRegisterResult(result.data!!)
                } else {
                    view?.showCheckError(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showCheckError(msg)
            }
        })
    }

    fun loadRealTimeOrders() {
        ApiHelper.api.gerRealTimeOrderList(object : ApiCallback<BaseObjResult<RealTimeOrder>> {
            override fun onSucceed(result: BaseObjResult<RealTimeOrder>) {
                // The null check on data is what keeps the !! below from throwing.
                if (result.isSuccess && result.data != null) {
                    view?.showRealTimeOrder(result.data!!)
                } else {
                    view?.showSiteError(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showSiteError(msg)
            }
        })
    }

    fun loadInviteSelfList() {
        ApiHelper.api.getShopInviteSelfList(object : ApiCallback<BaseListResult<ShopInviteSelfItem>> {
            override fun onSucceed(result: BaseListResult<ShopInviteSelfItem>) {
                // Here data is checked but list is not, so the view may receive a null list.
                if (result.isSuccess && result.data != null) {
                    view?.showSelfInviteItems(result.data?.list)
                } else {
                    view?.showNetworkError(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showNetworkError(msg)
            }
        })
    }

    /**
     * Callback that accepts the result and ignores it, as well as any failure.
     */
    class IgnoreResultCallback : ApiCallback<BaseResult> {
        override fun onSucceed(result: BaseResult) {
            acceptResult(result)
        }

        override fun onFail(code: Int, msg: String) {}
        fun acceptResult(result: BaseResult) {}
    }
}
