/*
 * The view gets deal records together with a hasMore flag, or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.DealRecordItem

interface DealRecordContract {

    interface View2: IView {
        fun showDealRecords(items: List<DealRecordItem>, hasMore: Boolean)

        fun showError(error: String)
    }

}
