/*
 * Declares the view callbacks for a screen that lists areas along with loading, error and message
 * feedback.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.AcceptOrderNumBaseData
import com.cylerio.networklib.api.base.BaseListBean

interface AcceptOrderAreaContract {
    /**
     * The area list is nullable, so an implementation has to handle a null result.
     */
    interface View2 : IView {

        /**
         * 区域数据
         */
        fun showAreas(areas: BaseListBean<AcceptOrderNumBaseData.Area>?)

        /**
         * 隐藏加载
         */
        fun hideLoading()

        /**
         * 错误信息
         */
        fun showError(msg: String)


        /**
         * 消息
         */
        fun showMessage(msg: String)

    }

}
