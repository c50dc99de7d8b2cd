package unnamed

import com.cylerio.baselib.mvp.IView

/**
 * 资质审核（修改银行卡证件提交）契约：ShopAuditPresenter → PaperworkSubmitActivity.
 */
interface ShopAuditContract {

    interface ShopAuditView : IView {
        /** The audit was submitted; the screen moves on to the review status. */
        fun onPageRefreshed()

        /**
         * msg gives the reason the submission failed, for showing on the page.
         */
        fun showPageError(msg: String)
    }
}

/** ShopAuditPresenter names the view without the contract prefix. */
typealias ShopAuditView = ShopAuditContract.ShopAuditView
