package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.GrabOrderResultData

/**
 * View for grab-order actions. Plain errors, toast warnings and success dialogs each have their
 * own callback.
 */
interface GrabOrderContract {
    interface View2 : IView {

        /**
         * 显示抢单结果
         */
        fun showGrabResult(data: GrabOrderResultData)

        /**
         * 提示信息
         */
        fun showError(msg: String)


        /**
         * 显示 Toast 直接提示
         * @param msg String
         */
        fun showWarning(msg: String)


        /**
         * 显示 提示Dilog
         * @param msg String
         */
        fun showSuccess(msg: String)


    }

}
