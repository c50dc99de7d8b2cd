/*
 * Declares two sets of view callbacks for order appeal and order detail screens. OrderAppealView
 * pairs its appeal, refund, complaint-close, evidence-upload and order-detail outcomes with their
 * own error methods, and adds error-only methods for phone, image and cancellation failures.
 * ShopOrderView repeats most of these outcomes under its own error method names and adds
 * showTipMessage, which takes a string.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OrderAppealCheck
import com.cylerio.company.model.bean.OrderDetailV2

/**
 * 订单申诉契约
 */
interface OrderAppealContract {
    interface OrderAppealView : IView {
        fun onAppealSucceeded()
        fun showAppealError(message: String)

        fun showAppealCheck(check: OrderAppealCheck)

        fun showPhoneError(message: String)

        fun onRefundRequested()
        fun showRefundError(message: String)

        fun onComplaintClosed()
        fun showComplaintError(message: String)

        fun onEvidenceUploaded()
        fun showEvidenceError(message: String)

        fun showOrderDetail(detail: OrderDetailV2)
        fun showStatusError(message: String)

        fun showImageError(message: String)

        /**
         * Marked deprecated, so callers get a compiler warning, yet implementers must still
         * provide it because the interface gives it no default body.
         */
        @Deprecated("旧 API")
        fun onAppealCancelled()
        fun showCancelError(message: String)

        @Deprecated("旧 API")
        fun showLegacyMessage(message: String)
    }
    /**
     * Order detail screen callbacks (ShopOrderPresenter); each request reports success and failure
     * through its own pair of methods.
     */
    interface ShopOrderView : IView {
        fun showOrderDetail(detail: OrderDetailV2)
        fun showPhoneError(msg: String)

        fun showAppealCheck(detail: OrderAppealCheck)
        fun showAppealCheckError(msg: String)

        fun showAppealError(mobile: String)
        fun showCallError(msg: String)

        fun onAppealSucceeded()
        fun showOperateError(msg: String)

        fun onAppealCancelled()
        fun onRefundRequested()
        fun onComplaintClosed()
        fun showSubmitError(msg: String)
        fun showRequestError(msg: String)

        fun onEvidenceUploaded()
        fun showFollowError(msg: String)

        fun showTipMessage(msg: String)
    }
}
