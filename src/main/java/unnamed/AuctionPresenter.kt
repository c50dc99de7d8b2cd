/*
 * Wraps three auction API calls and routes each result to the attached view: placing a price
 * increase, fetching the list of allowed increments, and fetching order data. Each request runs
 * through an ApiCallback, and every view call goes through ?. so nothing is shown when the view is
 * absent. The config and order loads push unsuccessful results into their own onFail, so both
 * failure paths share one handler.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.AuctionOrderData
import com.cylerio.company.model.bean.AuctionPriceData
import com.cylerio.company.model.bean.OfferPriceResult
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class AuctionPresenter(context: Any?, view: AuctionContract.View2) : BasePresenter<AuctionContract.View2>(context, view) {

    fun addOfferPrice2(orderId: String, offerPrice: String, addPrice: String, auctionID: String) {
        ApiHelper.api.addOfferPrice(orderId, offerPrice, addPrice, auctionID, object : ApiCallback<BaseObjResult<OfferPriceResult>> {
            override fun onSucceed(result: BaseObjResult<OfferPriceResult>) {
                // Only a successful result that carries data reaches showOfferResult; a
                // server-side refusal goes to showAuctionError, while transport failures below go
                // to showOfferError.
                if (result.isSuccess && result.data != null) {
                    view?.showOfferResult(result.data!!)
                } else {
                    view?.showAuctionError("加价失败")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showOfferError(msg)
            }

        })
    }

    fun loadAuctionConfig(retry: Int) {
        ApiHelper.api.getAuctionConfig(object : ApiCallback<BaseListResult<AuctionPriceData>> {
            override fun onSucceed(result: BaseListResult<AuctionPriceData>) {
                if (result.isSuccess && result.data?.list != null && result.data?.list?.isNotEmpty() ?: false) {
                    view?.showAuctionPrices(result.data!!.list!!)
                } else {
                    // Routing an empty or unsuccessful list through onFail makes it count as a
                    // retryable failure; with retry 2, up to three requests run before
                    // showOfferError is called.
                    onFail(-1, "获取拍卖追加价格失败")
                }
            }

            override fun onFail(code: Int, msg: String) {
                // Retries with one attempt less until none are left
                if (retry == 0) {
                    view?.showOfferError(msg)
                } else {
                    loadAuctionConfig(retry - 1)
                }
            }

        })
    }

    fun loadAuctionOrders(token: Int, banner: Int) {
        ApiHelper.api.getAuctionOrderList(token, banner, object : ApiCallback<BaseObjResult<AuctionOrderData>> {
            override fun onSucceed(result: BaseObjResult<AuctionOrderData>) {
                if (result.isSuccess && result.data != null) {
                    view?.showAuctionOrder(result.data!!)
                } else {
                    onFail(-1, "获取订单信息失败")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }

        })
    }

}
