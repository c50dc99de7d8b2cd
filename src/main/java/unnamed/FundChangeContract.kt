/*
 * The view gets a list of fund changes or an error message as a string.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.FundChange

interface FundChangeContract {

    interface View2: IView {
        fun showFundChanges(items: List<FundChange>)
        fun showError(error: String)
    }

}
