/*
 * Declares the callbacks a donation screen implements to receive the voucher amount, load errors
 * and the donation outcome.
 */
package unnamed

import com.cylerio.company.model.bean.DonateAmountBean

interface DonateContract {

    interface View {

        /**
         *赠送的券额度
         */
        fun showAmount(amountBean: DonateAmountBean?)

        /**
         * 赠送错误
         */
        fun showResult(isLoadFailed: Boolean, message: String)

        /**
         * 赠送成功
         */
        fun showDonateSuccess()
    }
}
