/*
 * Supports the withdrawal screen: it submits a withdrawal request, loads the bound bank card and
 * loads the account holder's name. The three calls are independent and report through separate
 * view methods, so the screen must combine card, name and submit result itself.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ShopTypeName
import com.cylerio.company.model.bean.UserBank
import com.cylerio.networklib.api.base.BaseFinanceListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class WithdrawPresenter(context: Any?, view: WithdrawView) : BasePresenter<WithdrawView>(context, view) {

    /**
     * 提现申请
     */
    fun applyWithdraw2(money: Long, bank_id: Int) {
        // money is sent unchanged as a Long; the 1 and "0" arguments are the same in every call.
        ApiHelper.api.applyWithdraw(money, bank_id, 1, "0", object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                // The result is not read here, so any reply that reaches onSucceed is shown as a
                // successful withdrawal.
                view?.showWithdrawSuccess()
            }

            override fun onFail(code: Int, msg: String) {
                view?.showWithdrawError(msg)
            }
        })
    }

    /**
     * 获取银行卡列表
     */
    fun loadBindBankList() {
        ApiHelper.api.getBindBankList(object : ApiCallback<BaseFinanceListResult<UserBank>> {
            override fun onSucceed(result: BaseFinanceListResult<UserBank>) {
                // Only the first card in the list is shown; an empty list, missing data or a
                // missing list all end in showNoBankCard.
                result.data?._LIST?.let {
                    if (!it.isEmpty()) {
                        view?.showUserBank(it[0])
                    } else {
                        view?.showNoBankCard()
                    }
                } ?: view?.showNoBankCard()
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }
        })
    }

    /**
     * 获取开户名称
     */
    fun loadShopTypeName() {
        ApiHelper.api.getShopTypeName(object : ApiCallback<BaseObjResult<ShopTypeName>> {
            override fun onSucceed(result: BaseObjResult<ShopTypeName>) {
                if ((result.isSuccess) && (result.data != null)) {
                    view?.showShopTypeName(result.data!!)
                }else{
                    // A rejected or empty reply goes through onFail with code 0, so it reaches
                    // showBankStatusError just like a transport failure.
                    onFail(0, "获取开户名失败")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showBankStatusError(msg)
            }
        })
    }
}
