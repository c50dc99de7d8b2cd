/*
 * View callbacks delivering the wallet bill type list or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.WalletBillType

/**
 * 钱包账单类型契约
 */
interface WalletBillTypeContract {
    interface WalletBillTypeView : IView {
        fun showBillTypes(types: List<WalletBillType>)
        fun showBillTypeError(message: String)
    }
}
