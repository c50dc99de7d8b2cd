/*
 * Pairs a presenter that requests one page of advert fees by number and size with a view that gets
 * that page's items or an error.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.AdvertFeeItem

interface AdvertFeeContract {

    interface Presenter {
        fun loadAdvertFees(page: Int, pageSize: Int)
    }

    interface View2: IView {
        fun showAdvertFees(page: Int, items: List<AdvertFeeItem>)
        fun showError(error: String)
    }
}
