/*
 * Sends two payment requests for a ShopPayView: creating a shop order from a set of string fields,
 * and loading payment info for a data ID, pay system and order type. Each call builds its own
 * callback. Order creation reports errors through showPayError and payment info through
 * showPayFailure, covering both transport failures and unusable responses. The class keeps no
 * fields, so the two calls do not depend on each other.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.PayInfo
import com.cylerio.company.model.bean.ShopSubmitOrder
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class PayPresenter(context: Any, view: ShopPayContract.ShopPayView) : BasePresenter<ShopPayContract.ShopPayView>(context, view) {

    fun addShopOrder2(
        shopId: String,
        shopUserId: String,
        amount: String,
        depositData: String,
        techData: String,
        allotData: String,
        kaData: String,
        walletData: String,
        forceAdd: String,
        orderType: String,
        operator: String,
        operatorId: String
    ) {
        val callback: ApiCallback<BaseObjResult<ShopSubmitOrder>> = object : ApiCallback<BaseObjResult<ShopSubmitOrder>> {
            override fun onFail(
                code: Int,
                msg: String
            ) {
                view?.showPayError(msg)
            }

            override fun onSucceed(result: BaseObjResult<ShopSubmitOrder>) {
                handleShopOrderResult(result)
            }

            private fun handleShopOrderResult(result: BaseObjResult<ShopSubmitOrder>) {
                // Only the presence of data is checked here, not isSuccess. Any response carrying
                // data goes to showSubmitResult, which receives the whole result wrapper rather
                // than just its data. When data is null, control falls through the elvis to
                // showPayError with msg or a fixed fallback.
                result.data?.let {
                    view?.showSubmitResult(result)
                } ?: view?.showPayError(result.msg ?: "网络错误")
            }

        }
        // All twelve string arguments are forwarded unchanged and in declaration order. Nothing is
        // parsed or validated, so amount stays a string.
        ApiHelper.api.addShopOrder(
            shopId,
            shopUserId,
            amount,
            depositData,
            techData,
            allotData,
            kaData,
            walletData,
            forceAdd,
            orderType,
            operator,
            operatorId,
            callback
        )
    }

    fun loadPayInfo(dataId: String, paySystem: String, orderType: String) {
        val callback: ApiCallback<BaseObjResult<PayInfo>> = object : ApiCallback<BaseObjResult<PayInfo>> {
            override fun onSucceed(result: BaseObjResult<PayInfo>) {
                handlePayInfo(result)
            }

            override fun onFail(
                code: Int,
                msg: String
            ) {
                view?.showPayFailure(msg)
            }

            private fun handlePayInfo(result: BaseObjResult<PayInfo>) {
                // Payment info needs both isSuccess and non-null data. Otherwise showPayFailure
                // receives msg or a fixed fallback.
                if (result.isSuccess && result.data != null) {
                    view?.showPayInfo(result.data!!)
                } else {
                    view?.showPayFailure(result.msg ?: "网络错误")
                }
            }
        }
        ApiHelper.api.payInfo(dataId, paySystem, orderType, callback)
    }
}
