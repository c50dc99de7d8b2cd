/*
 * The view gets the company ranks or an error message as a string.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.CompanyRanks

interface CompanyRanksContract {

    interface CompanyRanksView: IView {
        fun showRanks(ranks: CompanyRanks)

        fun showError(error: String)
    }
}
