/*
 * View callbacks for a user's bank account: the account and the shop type name arrive separately,
 * refresh and loaded signals are distinct, and save and delete failures have their own error
 * methods.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ShopTypeName
import com.cylerio.company.model.bean.UserBank

/**
 * 用户银行账户契约
 */
interface UserBankContract {
    interface UserBankView : IView {
        fun showUserBank(bank: UserBank)
        fun showBankError(message: String)

        fun onBankRefresh()
        fun showBankSaveError(message: String)
        fun showBankDeleteError(message: String)

        fun showShopTypeName(name: ShopTypeName)
        fun onBankLoaded()
    }
}
