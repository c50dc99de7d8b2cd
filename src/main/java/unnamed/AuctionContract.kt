/*
 * Declares the callbacks a view gets for an auction: the order, the list of prices and the result
 * of an offer, each with its own error callback beside the general showError.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.AuctionOrderData
import com.cylerio.company.model.bean.AuctionPriceData
import com.cylerio.company.model.bean.OfferPriceResult

interface AuctionContract {

    interface View2: IView {
        fun showAuctionOrder(data: AuctionOrderData)
        fun showOfferResult(result: OfferPriceResult)
        fun showError(msg: String)

        fun showAuctionPrices(data: List<AuctionPriceData>)

        /**
         * Offer failures reach the view here, apart from showError and showAuctionError.
         */
        fun showOfferError(msg: String)

        fun showAuctionError(msg: String)
    }
}
