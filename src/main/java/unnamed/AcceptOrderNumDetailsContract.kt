package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.AcceptOrderNumDetails

/**
 * 今日接单数明细 约定类
 */
interface AcceptOrderNumDetailsContract {
    /**
     * View for today's accepted-order details. showDetails is for the first load and
     * showUpdatedDetails for the data after a change. Warnings are shown as a dialog.
     */
    interface View : IView {

        /**
         * 错误信息
         */
        fun showError(msg: String)

        /**
         * 今日接单明细
         * @param data AcceptOrderNumDetails
         */
        fun showDetails(data: AcceptOrderNumDetails)


        /**
         * 显示更新后明细
         */
        fun showUpdatedDetails(data: AcceptOrderNumDetails)


        /**
         * 显示提示 Dialog
         * @param msg String
         */
        fun showWarning(msg: String)

    }

}
