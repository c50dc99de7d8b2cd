/*
 * Declares view callbacks for an acceptance confirmation: a payload-free success or an error
 * message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView

interface AcceptOrderConfirmContract {
    interface View2 : IView {

        /**
         * 确认结果
         */
        fun showConfirmed()

        /**
         * 错误信息
         */
        fun showError(msg: String)


    }

}
