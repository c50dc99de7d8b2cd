/*
 * The view gets feedback history items with a nullable BaseListBean.Pager, or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.FeedBackHistory
import com.cylerio.networklib.api.base.BaseListBean

interface FeedbackHistoryContract {

    interface View2: IView {
        fun showFeedbackHistory(items: List<FeedBackHistory>, pager: BaseListBean.Pager?)

        fun showError(msg: String)
    }
}
