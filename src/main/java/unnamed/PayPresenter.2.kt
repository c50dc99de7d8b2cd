/*
 * Drives a checkout screen through four independent server requests: loading payment details,
 * applying for a payment, requesting an UnlineCode and checking a payment result. Each request has
 * its own callback that treats a response as successful only when isSuccess is true and data is
 * non-null. Each also routes failures to its own error method on the view, so the screen can tell
 * which step failed. The presenter holds no state, so calls reach the API in whatever order they
 * are made.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.CommonPayInfo
import com.cylerio.company.model.bean.PayInfo
import com.cylerio.company.model.bean.PayResult
import com.cylerio.company.model.bean.UnlineCode
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

internal class CheckstandPresenter(context: Any, view: PayContract.View2) : BasePresenter<PayContract.View2>(context, view) {

    fun checkPayResult(payId: String) {
        ApiHelper.api.getPayResult(payId, object : ApiCallback<BaseObjResult<PayResult>> {
            override fun onSucceed(result: BaseObjResult<PayResult>) {
                handleResult(result)
            }

            private fun handleResult(result: BaseObjResult<PayResult>) {
                if (result.isSuccess && result.data != null) {
                    // The response code is passed along with the data, so the view can branch on
                    // it even within a successful result.
                    view?.showPayResult(result.code, result.data!!)
                } else {
                    view?.showError(result.msg ?: "网络错误")
                }
            }

            override fun onFail(errorCode: Int, errorMsg: String) {
                view?.showError(errorMsg)
            }
        })
    }

    /**
     * Failures here, whether from the server or the transport, go to showCheckError rather than
     * showError.
     */
    fun getUnlineCode(dataId: String, paySystem: String, partPayid: String) {
        ApiHelper.api.sendUnlineCode(dataId, paySystem, partPayid,
                object : ApiCallback<BaseObjResult<UnlineCode>> {
                    override fun onSucceed(result: BaseObjResult<UnlineCode>) {
                        handleResult(result)
                    }

                    private fun handleResult(result: BaseObjResult<UnlineCode>) {
                        if (result.isSuccess && result.data != null) {
                            view?.showUnlineCode(result.data!!)
                        } else {
                            view?.showCheckError(result.msg ?: "网络错误")
                        }
                    }

                    override fun onFail(errorCode: Int, errorMsg: String) {
                        view?.showCheckError(errorMsg)
                    }
                })
    }

    /**
     * All amounts arrive as strings and are forwarded unparsed, and both the server-failure and
     * transport-failure branches end in showPayError.
     */
    fun pay(dataId: String, paySystem: String, pay_type: String, amount: String, walletAmount: String,
                 partPayid: String) {
        ApiHelper.api.applyPay(dataId, paySystem, pay_type, amount, walletAmount, partPayid,
                object : ApiCallback<BaseObjResult<CommonPayInfo>> {
                    override fun onSucceed(result: BaseObjResult<CommonPayInfo>) {
                        handleResult(result)
                    }

                    private fun handleResult(result: BaseObjResult<CommonPayInfo>) {
                        if (result.isSuccess && result.data != null) {
                            view?.showCommonPayInfo(result.data!!)
                        } else {
                            // showPayError receives the server message, or the fixed fallback text
                            // when msg is null.
                            view?.showPayError(result.msg ?: "网络错误")
                        }
                    }

                    override fun onFail(errorCode: Int, errorMsg: String) {
                        view?.showPayError(errorMsg)
                    }
                })
    }

    /**
     * Both failure paths of this request go to showOfflineError, which keeps payment-info errors
     * apart from those of the other three calls.
     */
    fun loadPayInfo(dataId: String, paySystem: String, orderType: String) {
        ApiHelper.api.payInfo(dataId, paySystem, orderType,
                object : ApiCallback<BaseObjResult<PayInfo>> {
                    override fun onSucceed(result: BaseObjResult<PayInfo>) {
                        handleResult(result)
                    }

                    private fun handleResult(result: BaseObjResult<PayInfo>) {
                        if (result.isSuccess && result.data != null) {
                            view?.showPayInfo(result.data!!)
                        } else {
                            view?.showOfflineError(result.msg ?: "网络错误")
                        }
                    }

                    override fun onFail(errorCode: Int, errorMsg: String) {
                        view?.showOfflineError(errorMsg)
                    }
                })
    }
}
