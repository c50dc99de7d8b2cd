/*
 * The view gets a list of banks or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.BankInfo

interface BankInfoContract {

    interface View2 : IView {
        fun showBanks(items: List<BankInfo>)
        fun showError(error: String)
    }

}
