package unnamed

import com.cylerio.company.model.bean.DonateAmountBean

/**
 * Groups the view callbacks that DonatePresenter uses for loading and submitting donations.
 */
interface DonateContract {

    interface DonateView {

        /**
         *赠送的券额度
         */
        fun showDonateAmount(amount: DonateAmountBean?)

        /**
         * 赠送错误
         */
        fun showDonateError(flag: Boolean, msg: String)

        /**
         * 赠送成功
         */
        fun showDonateSuccess()
    }
}
