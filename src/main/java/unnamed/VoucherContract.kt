/*
 * View callbacks for vouchers: a count and the voucher list arrive separately, with one error
 * method for loading and another for voucher actions.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.Vouchers

/**
 * 优惠券契约
 */
interface VoucherContract {
    interface VoucherView : IView {
        fun showVoucherCount(count: Int)
        fun showVoucherError(message: String)

        fun showVouchers(vouchers: List<Vouchers>)

        fun showVoucherActionError(message: String)
    }
}
