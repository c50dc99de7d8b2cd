/*
 * Declares the view callbacks for the accept-order quantity setting screen, which receives either
 * the setting details or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.AcceptOrderNumSettingDetails

/**
 * 接单数量设置约定类
 */
interface AcceptOrderNumSettingContract {
    interface View2 : IView {


        /**
         * 错误信息
         */
        fun showError(msg: String)

        /**
         * 列表列表
         * @param data AcceptOrderNumSettingDetails
         */
        fun showSettingDetails(data: AcceptOrderNumSettingDetails)


    }

}
