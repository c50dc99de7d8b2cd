package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.AcceptOrderNumBaseData

/**
 * View for accept-order count statistics. showEmpty is for a load that finished but returned no
 * data, which is different from an error.
 */
interface AcceptOrderNumContract {
    interface View2 : IView {

        /**
         * 显示 空布局  数据加载完成 无数据
         */
        fun showEmpty()


        /**
         * 显示数量统计数据
         * @param data AcceptOrderNumBaseData
         */
        fun showNumData(data: AcceptOrderNumBaseData)

        /**
         * 显示 toast
         * @param msg String
         */
        fun showError(msg: String)

        /**
         * 显示 Dialog
         * @param msg String
         */
        fun showWarning(msg: String)

    }

}
