/*
 * Declares view callbacks for the review log screen: the whole log list in one call, or an error
 * message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ReviewLog

/**
 * 审核日志 约定类
 */
interface ReviewLogContract {
    interface View2 : IView {

        /**
         * 错误信息
         */
        fun showError(msg: String)

        /**
         * 审核日志
         */
        fun showReviewLogs(reviewLogs: List<ReviewLog>)
    }

}
