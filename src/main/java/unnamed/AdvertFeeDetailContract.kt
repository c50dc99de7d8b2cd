/*
 * Has the same shape as AdvertFeeContract: the presenter asks for a page by number and size, and
 * the view gets the items or an error.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.AdvertFeeItem

interface AdvertFeeDetailContract {

    interface Presenter {
        fun loadAdvertFees(page: Int, pageSize: Int)
    }

    interface View2: IView {
        fun showAdvertFees(page: Int, items: List<AdvertFeeItem>)
        fun showError(error: String)
    }

}
