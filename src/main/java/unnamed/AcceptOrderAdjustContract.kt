/*
 * Declares the view callbacks for the order-acceptance adjustment screen, so a presenter can push
 * detail data, submit results, errors and loading state back to the UI.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.AcceptOrderAdjustDetail

/**
 * 接单调整页约定类
 */
interface AcceptOrderAdjustContract {
    interface View2 : IView {
        /**
         * 错误信息
         */
        fun showError(msg: String)

        /**
         * 接单调整明细
         */
        fun showAdjustDetail(data: AcceptOrderAdjustDetail)


        /**
         * 提交数量结果
         */
        fun showSubmitResult(msg: String)

        /**
         * 隐藏加载
         */
        fun hideLoading()
    }
}
