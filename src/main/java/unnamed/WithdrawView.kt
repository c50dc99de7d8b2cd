package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ShopTypeName
import com.cylerio.company.model.bean.UserBank

/**
 * 提现页面的视图回调（WithdrawPresenter → UserWalletExtractActivity）。
 */
interface WithdrawView : IView {
    /** The first bound card. */
    fun showUserBank(bank: UserBank)

    /** Loaded, but no card is bound. */
    fun showNoBankCard()

    fun showWithdrawSuccess()
    /**
     * msg is the text to show for a failed withdrawal.
     */
    fun showWithdrawError(msg: String)

    /** Account name and bank audit state. */
    fun showShopTypeName(shopTypeName: ShopTypeName)
    /**
     * Loading the account name or the audit state failed.
     */
    fun showBankStatusError(msg: String)

    /** Loading the bound cards failed. */
    fun showError(msg: String)
}
