/*
 * The view gets feedback types, a Boolean submit result with its message, or an error.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.FeedbackType

interface FeedbackSubmitContract {

    interface View2: IView {

        fun showError(error: String)

        fun showFeedbackTypes(types: List<FeedbackType>)

        fun showSubmitResult(data: Boolean, msg: String)
    }
}
