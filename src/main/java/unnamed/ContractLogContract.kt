/*
 * Pairs a presenter that loads contract logs by mhtOrderNo with a view that shows the log or an
 * error.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ContractLog

interface ContractLogContract {

    interface View2: IView {
        fun showContractLog(contractLog: ContractLog)
        fun showError(error: String)
    }

    interface Presenter {
        fun loadContractLogs(mhtOrderNo: String)
    }
}
