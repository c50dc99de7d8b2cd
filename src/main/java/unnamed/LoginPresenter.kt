/*
 * Requests a login code and a call code, then submits the login, mapping each API outcome onto the
 * UserContract view's callbacks. Each method issues one request and reports back only through the
 * view.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.LoginCode
import com.cylerio.company.model.bean.User
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class LoginPresenter(context: Any, view: UserContract.View2) : BasePresenter<UserContract.View2>(context, view) {

    fun fetchLoginCode(mobile: String) {
        // The second API parameter keeps its default value
        ApiHelper.api.getLoginCode(mobile, callback = object : ApiCallback<BaseObjResult<LoginCode>> {
            override fun onSucceed(result: BaseObjResult<LoginCode>) {
                // The result is not checked for success; whatever code arrives, or an empty
                // string, goes to showError.
                val code: String = result.data?.code ?: ""
                view?.showError(code)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showActionError(msg)
            }

        })
    }

    fun requestCallCode(mobile: String) {
        ApiHelper.api.getLoginCallCode(mobile, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    // A successful call-code request only triggers onRefresh; no data is read from
                    // it.
                    view?.onRefresh()
                } else {
                    view?.showLoadError(result.msg?: "获取失败，请稍后重试")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showLoadError(msg)
            }
        })
    }

    fun userLogin2(mobile: String, code: String, bindToken: String, platform: Int) {
        ApiHelper.api.userLogin(mobile, code, bindToken, platform, object : ApiCallback<BaseObjResult<User>> {
            override fun onSucceed(result: BaseObjResult<User>) {
                // Branches on result.code alone, not isSuccess: 1700 with a non-empty token passes
                // the token to showSaveError, 1700 without one shows the message via
                // showDeleteError, 1701 calls finishLoad, and any other code hands the data to
                // showUser.
                if (result.code == 1700) {
                    if (result.data?.token?.isNotEmpty() ?: false) {
                        view?.showSaveError(result.data?.token?: "")
                    } else {
                        view?.showDeleteError(result.msg?: "")
                    }
                } else if (result.code == 1701) {
                    view?.finishLoad()
                } else {
                    // The !! asserts that every code other than 1700 and 1701 comes with user
                    // data.
                    view?.showUser(result.data!!)
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showDeleteError(msg)
            }

        })
    }

}
