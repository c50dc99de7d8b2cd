/*
 * Declares a view for order-action feedback and a callback that carries each action's outcome.
 */
package unnamed

import com.cylerio.baselib.mvp.IView

/**
 * 约定 订单 相关操作 结果视图
 */
interface OrderActionContract {
    interface View2  : IView{

        /**
         * 提示信息
         */
        fun showError(msg: String)

        /**
         * 操作订单类型为空
         */
        fun showEmpty()

    }


    interface Callback2 {
        /**
         * Reports one finished action with its order id, numeric type, action name and message.
         */
        fun onActionResult(orderId: String, type: Int, action: String, msg: String)
    }
}
