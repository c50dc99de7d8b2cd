package unnamed

import com.cylerio.baselib.mvp.IView

/**
 * 门店活动（代金券、自定义优惠）添加契约
 */
interface ShopActivityContract {

    /**
     * The add-voucher screen: told when the voucher has been added, or why not.
     */
    interface ShopActivityView : IView {
        fun onBaseLoaded()
        /**
         * msg gives the reason the voucher was not added.
         */
        fun showCommonError(msg: String)
    }

    /**
     * The custom-offer screen: told when the offer has been saved, or why not.
     */
    interface View2 : IView {
        fun showSuccess()
        /**
         * msg gives the reason the offer was not saved.
         */
        fun showError(msg: String)
    }
}
