/*
 * Loads the shop's received vouchers and deletes single ones, reporting each outcome to the
 * voucher view. Delete errors use a different view method from listing errors, and deleteCoupon
 * hands the caller's list position back on success so the view can update that row.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.Vouchers
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

class CouponPresenter(context: Any?, view: VoucherContract.VoucherView) : BasePresenter<VoucherContract.VoucherView>(context, view) {

    /**
     * 获取代金券列表
     */
    fun loadReceiveCoupons() {
        ApiHelper.api.getReceiveShopCoupon(object : ApiCallback<BaseListResult<Vouchers>> {
            override fun onSucceed(result: BaseListResult<Vouchers>) {
                // The list is copied into a mutable list, and missing data or a missing list falls
                // back to an empty one, so both reach the same empty-list message below.
                val tempList = result.data?.list?.toMutableList() ?: arrayListOf()
                if (result.isSuccess) {
                    if (!tempList.isEmpty()) {
                        view?.showVouchers(tempList)
                    } else {
                        view?.showVoucherError("暂无代金券信息")
                    }
                } else {
                    // A server rejection without a message reuses the empty-list text.
                    view?.showVoucherError(result.msg ?: "暂无代金券信息")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showVoucherError(msg)
            }
        })
    }

    /**
     * 删除代金券
     */
    fun deleteCoupon(ckey: String, position: Int) {
        ApiHelper.api.delCoupon(ckey, object : ApiCallback<BaseResult> {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    view?.showVoucherCount(position)
                } else {
                    view?.showVoucherActionError(result.msg ?: "删除失败，请重试")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showVoucherActionError(msg)
            }
        })
    }
}
