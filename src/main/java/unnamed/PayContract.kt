/*
 * The payment view gets a pay result tagged with an Int action, common pay info, pay info and an
 * UnlineCode. Errors come through separate callbacks: general, pay, check and offline.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.CommonPayInfo
import com.cylerio.company.model.bean.PayInfo
import com.cylerio.company.model.bean.PayResult
import com.cylerio.company.model.bean.UnlineCode

interface PayContract {

    interface View2: IView {
        fun showPayResult(action: Int, payResult: PayResult)
        fun showCommonPayInfo(commonPayInfo: CommonPayInfo)
        fun showPayInfo(payInfo: PayInfo)
        fun showUnlineCode(unlineCode: UnlineCode)

        fun showError(msg: String)
        fun showPayError(msg: String)
        fun showCheckError(msg: String)
        fun showOfflineError(msg: String)
    }
}
