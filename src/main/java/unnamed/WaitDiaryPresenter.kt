/*
 * Loads one page of waiting owner diaries for the diary view and turns the server result into
 * either a list with a has-next-page flag or an error message. Every outcome ends in exactly one
 * view call, and the null-safe view access skips it when the view is gone.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.WaitDiaryData
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class WaitDiaryPresenter(context: Any, view: WaitDiaryContract.WaitDiaryView) :
        BasePresenter<WaitDiaryContract.WaitDiaryView>(context, view) {

    fun loadWaitDiaries(page: Int) {
        ApiHelper.api.getWaitDiaryList(page, object : ApiCallback<BaseObjResult<WaitDiaryData>> {
            override fun onSucceed(result: BaseObjResult<WaitDiaryData>) {
                if (result.isSuccess) {
                    // A successful result without a list is shown as the empty-diary message, not
                    // as an empty list.
                    if (result.data?.list != null) {
                        // hasNextPage defaults to false when page data is missing, so paging
                        // stops.
                        view?.showWaitDiaries(result.data?.list ?: ArrayList(), result.data?.page?.hasNextPage()
                                ?: false)
                    } else {
                        view?.showWaitDiaryError("~暂无业主日记~")
                    }
                } else {
                    // A server message is preferred; the empty-diary text is used only when msg is
                    // null.
                    view?.showWaitDiaryError(result.msg ?: "~暂无业主日记~")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showWaitDiaryError(msg)
            }
        })
    }
}
