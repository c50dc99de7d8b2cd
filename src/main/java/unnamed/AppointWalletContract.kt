/*
 * View callbacks for a screen that shows appointment data and wallet bills; each of the two loads
 * reports success and failure through its own pair of methods.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.AppointData
import com.cylerio.company.model.bean.WalletBill

/**
 * 预约数据与钱包账单契约
 */
interface AppointWalletContract {
    interface AppointWalletView : IView {
        fun showAppointData(data: AppointData)
        fun showAppointError(message: String)

        fun showWalletBills(bills: List<WalletBill>)
        fun showWalletError(message: String)
    }
}
