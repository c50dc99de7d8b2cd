/*
 * The view gets MessageData with a nullable BaseListBean.Pager, or an error message.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.MessageData
import com.cylerio.networklib.api.base.BaseListBean

interface MessageContract {

    interface View2: IView {
        fun showMessages(data: MessageData, pager: BaseListBean.Pager?)
        fun showError(error: String)
    }
}
