package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.CompanyRanks

interface CompanyRanksContract {

    interface View2: IView {
        /**
         * The ranks arrive as one object.
         */
        fun showRanks(ranks: CompanyRanks)

        fun showError(error: String)
    }
}
