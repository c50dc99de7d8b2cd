/*
 * Follows the same shape as the invite contract for measure activities: the view receives a
 * nullable active record, share info and error messages, with submit failures on their own method,
 * and the presenter loads the activity or submits by search type and keyword.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ShareInfo
import com.cylerio.company.model.bean.ShopMeasureActive

interface ShopMeasureContract {
    interface ShopMeasureView : IView {
        fun showMeasureActive(active: ShopMeasureActive?)
        fun showMeasureShareInfo(shareInfo: ShareInfo?)
        fun showMeasureError(message: String?)
        fun showMeasureSubmitError(message: String?)
    }

    interface ShopMeasurePresenter {
        fun loadMeasureActive()
        fun submitMeasure(searchType: String, keyword: String)
    }
}
