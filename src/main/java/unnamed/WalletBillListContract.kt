/*
 * View callbacks for a paged wallet bill list, delivered with a nullable pager, or an error
 * message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.WalletBill
import com.cylerio.networklib.api.base.BaseListBean

/**
 * 钱包账单列表契约
 */
interface WalletBillListContract {
    interface WalletBillListView : IView {
        fun showBills(bills: List<WalletBill>, pager: BaseListBean.Pager?)
        fun showBillError(message: String)
    }
}
