/*
 * Drives a two-step donation flow: loadAmount fetches the donatable amount for an order, then
 * donate submits an amount for it. The two calls use different overloads of donateDiscounts, and
 * both report transport failures through showResult. The class holds a non-null view directly and
 * does not extend BasePresenter.
 */
package unnamed

import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.DonateAmountBean
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class DonatePresenter(val view: DonateContract.View) : DonateContract {

    /**
     * @param orderId 订单号
     */
    fun loadAmount(flag: Boolean, orderId: String) {
        // flag is only handed back to showResult, so the view can tell which load failed.
        ApiHelper.api.donateDiscounts(orderId, object : ApiCallback<BaseObjResult<DonateAmountBean>> {
            override fun onSucceed(o: BaseObjResult<DonateAmountBean>) {
                handleAmount(o)
            }

            override fun onFail(i: Int, msg: String) {
                view.showResult(flag, msg)
            }

            // The amount is passed on without checking the success flag, so showAmount can receive
            // null data.
            fun handleAmount(result: BaseObjResult<DonateAmountBean>) {
                view.showAmount(result.data)
            }

        })
    }

    /**
     * @param orderId 订单号
     * @param amount 金额
     */
    fun donate(orderId: String, amount: String) {
        ApiHelper.api.donateDiscounts(orderId, amount, object : ApiCallback<BaseResult> {
            override fun onSucceed(o: BaseResult) {
                handleSubmit(o)
            }

            override fun onFail(i: Int, msg: String) {
                // Submission failures always report isLoadFailed as false.
                view.showResult(false, msg)
            }

            // Any response that reaches onSucceed counts as success, because the result's own
            // status is not read.
            fun handleSubmit(result: BaseResult) {
                view.showDonateSuccess()
            }

        })
    }
}
