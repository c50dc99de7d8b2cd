/*
 * View callbacks for shop ordering and payment: the order-submit result arrives still wrapped in
 * BaseObjResult, pay info arrives separately, and failures are split between showPayError and
 * showPayFailure.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.PayInfo
import com.cylerio.company.model.bean.ShopSubmitOrder
import com.cylerio.networklib.api.base.BaseObjResult

/**
 * 商城下单/支付契约
 */
interface ShopPayContract {
    interface ShopPayView : IView {
        fun showSubmitResult(result: BaseObjResult<ShopSubmitOrder>)

        fun showPayInfo(payInfo: PayInfo)

        fun showPayError(message: String)
        fun showPayFailure(message: String)
    }
}
