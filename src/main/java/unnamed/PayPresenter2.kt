/*
 * Handles the shop payment steps: addShopOrder3 creates an order for the logged-in user's shop,
 * applyPay2 fetches payment details for a data id, and getPayResult2 fetches the result for a pay
 * id. Each step reports to its own error method on the view, so the screen can tell which stage
 * failed. The presenter stores nothing between calls, so the ids must come from the caller.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.App
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.CommonPayInfo
import com.cylerio.company.model.bean.PayResult
import com.cylerio.company.model.bean.ShopSubmitOrder
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback
import unnamed.CommonPayContract.CommonPayView as PayView

class PayPresenter2(context: Any?, view: CommonPayContract.CommonPayView) : BasePresenter<CommonPayContract.CommonPayView>(context, view) {

    /**
     * 获取支付结果
     */
    fun getPayResult2(payId: String) {
        ApiHelper.api.getPayResult(payId, object : ApiCallback<BaseObjResult<PayResult>> {
            override fun onSucceed(result: BaseObjResult<PayResult>) {
                // A successful reply with no data is treated as a failure, so the non-null
                // assertion on the next line only runs after data was seen.
                if((result.isSuccess)&&(result.data!=null)){
                    view?.showPayResult(result.code,result.data!!)
                }else{
                    view?.showPayCancelError(result.msg?:"网络错误")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showPayCancelError(msg)
            }
        })
    }

    /**
     * 获取支付方式信息
     */
    fun applyPay2(dataId: String, pay_type: String, amount: String) {
        // The literal "shop_order" and the two "0" values are the same in every call; only the id,
        // pay type and amount vary.
        ApiHelper.api.applyPay(dataId, "shop_order", pay_type, amount, "0", "0", object : ApiCallback<BaseObjResult<CommonPayInfo>> {
            override fun onSucceed(result: BaseObjResult<CommonPayInfo>) {
                if((result.isSuccess)&&(result.data!=null)){
                    view?.showCommonPayInfo(result.data!!)
                }else{
                    view?.showPayStatusError(result.msg?:"网络错误")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showPayStatusError(msg)
            }
        })
    }

    /**
     * 提交门店订单
     */
    fun addShopOrder3(amount: String) {
        // Without a logged-in user, both ids fall back to 0 and are still sent.
        val shop_id = (App.instance.user?.shop_id?:0)
        val shop_user_id = (App.instance.user?.shop_user_id?:0)

        // amount is inserted unquoted into the JSON text, so it must already be a valid JSON
        // number: "12.5" gives {"wallet":12.5}.
        ApiHelper.api.addShopOrder(shop_id.toString(), shop_user_id.toString(), amount, "{}", "{}", "{}", "{}",
                "{\"wallet\":${amount}}", "1", "0",App.instance.user?.name.toString(),
                App.instance.user?.shop_user_id.toString(), object : ApiCallback<BaseObjResult<ShopSubmitOrder>> {
            override fun onSucceed(result: BaseObjResult<ShopSubmitOrder>) {
                // Unlike the other two methods, isSuccess is not checked; any reply with data goes
                // to the view as the whole result.
                if (result.data != null) {
                    view?.showPaySubmitResult(result)
                } else {
                    view?.showPayError(result.msg ?: "网络错误")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showPayError(msg)
            }
        })
    }
}
