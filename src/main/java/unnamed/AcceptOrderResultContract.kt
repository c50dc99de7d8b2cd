/*
 * Declares the view callbacks for the order-acceptance result, which arrives either as result data
 * or as a numeric error code with its message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.AcceptOrderResultData

interface AcceptOrderResultContract {
    interface View2 : IView {


        /**
         * 显示 错误码及对应提示
         * @param code 错误码
         */
        fun showErrorCode(code: Int, msg: String)

        /**
         * 显示接单结果结果
         */
        fun showAcceptResult(data: AcceptOrderResultData)

    }

}
