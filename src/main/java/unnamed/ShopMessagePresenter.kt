/*
 * Loads one page of shop messages and hands them to the view.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.MessageData
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class ShopMessagePresenter(context: Any, view: MessageContract.View2): BasePresenter<MessageContract.View2>(context, view)  {

    fun loadMessages(page: Int) {
        ApiHelper.api.getShopMsgIndex(page, object : ApiCallback<BaseObjResult<MessageData>> {
            override fun onSucceed(result: BaseObjResult<MessageData>) {
                if (result.isSuccess && result.data != null) {
                    // Passes the message data together with its own page field, which may be null,
                    // rather than the requested page number.
                    view?.showMessages(result.data!!, result.data?.page)
                } else {
                    // Unsuccessful or empty results show the server message, or a fixed fallback
                    // text.
                    view?.showError(result.msg ?: "暂无消息")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }

        })
    }

}
