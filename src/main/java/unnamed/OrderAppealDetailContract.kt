/*
 * On success the view gets the appeal detail; a failure arrives as an error string.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.OrderAppealDetail

interface OrderAppealDetailContract {

    interface OrderAppealDetailView: IView {
        fun onAppealSuccess(detail: OrderAppealDetail)
        fun showError(error: String)
    }

}
