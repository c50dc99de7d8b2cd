package unnamed

import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.DonateAmountBean
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

/**
 * Keeps a non-null view reference, and the callbacks call it without a null check.
 */
class DonatePresenter(val view: DonateContract.DonateView) : DonateContract {

    /**
     * @param orderId 订单号
     */
    fun loadDonateAmount(flag: Boolean, orderId: String) {
        // flag is only handed back to showDonateError, so the view can tell which load failed.
        ApiHelper.api.donateDiscounts(orderId, object : ApiCallback {
            override fun onSucceed(o: Any?) {
                handleAmount(o as BaseObjResult<DonateAmountBean>)
            }

            override fun onFail(i: Int, msg: String) {
                view.showDonateError(flag, msg)
            }

            fun handleAmount(result: BaseObjResult<DonateAmountBean>) {
                // The data is passed on as is, even when it is null or the result reports failure.
                view.showDonateAmount(result.data)
            }

        })
    }

    /**
     * @param orderId 订单号
     * @param amount 金额
     */
    fun submitDonation(orderId: String, amount: String) {
        ApiHelper.api.donateDiscounts(orderId, amount, object : ApiCallback {
            override fun onSucceed(o: Any?) {
                handleSubmit(o as BaseResult)
            }

            override fun onFail(i: Int, msg: String) {
                view.showDonateError(false, msg)
            }

            fun handleSubmit(result: BaseResult) {
                // Any response that reaches onSucceed is shown as success. Failure is reported
                // only through onFail, always with flag false.
                view.showDonateSuccess()
            }

        })
    }
}
