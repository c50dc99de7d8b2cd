/*
 * View callbacks for a shared payment flow: payment info, the order-submit result still wrapped in
 * BaseObjResult, and a pay result tagged with an integer code, with separate error methods for
 * general, status and cancel failures.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.CommonPayInfo
import com.cylerio.company.model.bean.PayResult
import com.cylerio.company.model.bean.ShopSubmitOrder
import com.cylerio.networklib.api.base.BaseObjResult

/**
 * 通用支付契约
 */
interface CommonPayContract {
    interface CommonPayView : IView {
        fun showCommonPayInfo(info: CommonPayInfo)

        fun showPaySubmitResult(result: BaseObjResult<ShopSubmitOrder>)

        fun showPayResult(code: Int, result: PayResult)

        fun showPayError(message: String)

        fun showPayStatusError(message: String)
        fun showPayCancelError(message: String)
    }
}
