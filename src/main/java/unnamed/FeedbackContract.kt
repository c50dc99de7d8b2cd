/*
 * The feedback view gets types, hot feedbacks with a hasMore flag, and either a submit error or a
 * general error.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.FeedbackHot
import com.cylerio.company.model.bean.FeedbackType

interface FeedbackContract {

    interface View2 : IView {
        fun showSubmitError(error: String)

        fun showError(error: String)

        fun showFeedbackTypes(types: List<FeedbackType>)
        /**
         * The parameter named types holds FeedbackHot items, not FeedbackType.
         */
        fun showHotFeedbacks(types: List<FeedbackHot>, hasMore: Boolean)

    }
}
