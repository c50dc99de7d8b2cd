package unnamed

import android.os.Build
import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.FeedbackType
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseResult
import com.cylerio.networklib.api.callback.ApiCallback

/** 意见反馈 */
class FeedbackPresenter2 (view: FeedbackSubmitContract.View2,context: Any) :
    BasePresenter<FeedbackSubmitContract.View2>(context, view) {

    /**
     * Sent unchanged as the app-type argument of both the submit request and the type-list
     * request.
     */
    private val appType: String = "9"

    fun submitFeedback(contactInfo: String, opinion: String, aPath: String, type: String, shop_id: String) {
        // Build.MODEL adds the device model to the submission, and the view learns the outcome
        // through the callback below.
        ApiHelper.api.feedbackSubmit(contactInfo, opinion, aPath, Build.MODEL, appType, type, shop_id, object : ApiCallback<BaseResult> {
            override fun onSucceed(data: BaseResult) {
                handleSubmitResult(data)
            }

            override fun onFail(errCode: Int, errMsg: String) {
                // A transport failure is shown as unsuccessful with the callback's message; with a
                // null view nothing is shown.
                view?.showSubmitResult(false, errMsg)
            }

            fun handleSubmitResult(result: BaseResult) {
                // The server's success flag decides the outcome, and a null notice becomes an
                // empty string.
                view?.showSubmitResult(result.isSuccess, result.notice ?: "")
            }
        })
    }

    fun loadFeedbackTypes() {
        ApiHelper.api.getFeedbackTypes(appType, "2",object : ApiCallback<BaseListResult<FeedbackType>> {
            override fun onSucceed(data: BaseListResult<FeedbackType>) {
                handleTypesResult(data)
            }

            override fun onFail(errCode: Int, errMsg: String) {
               view?.showError(errMsg)
            }

            fun handleTypesResult(result: BaseListResult<FeedbackType>) {
                if (result.isSuccess) {
                    // A null data or list gives an empty ArrayList, so the view always receives a
                    // mutable list.
                    view?.showFeedbackTypes(result.data?.list?.let { it.toMutableList() } ?: ArrayList())
                } else {
                 // An unsuccessful result shows its notice as the error, or an empty string if it
                 // has none.
                 view?.showError(result.notice ?: "")
                }
            }
        })
    }

}
