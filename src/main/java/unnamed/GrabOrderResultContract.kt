package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.GrabOrderResultData

/**
 * View for the grab-order result screen. It gets error codes with their message, results, and a
 * time-rule flag with its message.
 */
interface GrabOrderResultContract {
    interface View2 : IView {


        /**
         * 显示 错误码及对应提示
         * @param code 错误码
         */
        fun showErrorCode(code: Int, msg: String)

        /**
         * 显示抢单结果
         */
        fun showGrabResult(data: GrabOrderResultData)




        /**
         * 提示信息
         */
        fun showError(msg: String)


        /**
         * 显示 符合时间要求 提示信息
         * @param show Boolean
         */
        fun showResultState(show: Boolean , msg: String)


    }

}
