/*
 * Loads exam training info for the logged-in user. loadExamTrainInfo first checks the app-wide
 * login flag and returns with an error, without any request, when no one is logged in. Otherwise
 * the callback shows the data on success with non-null data, and the server message or a fixed
 * fallback in every other case.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.App
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ExamTrainInfo
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class ExamTrainInfoPresenter(context: Any, view: ExamTrainInfoContract.View2)
    : BasePresenter<ExamTrainInfoContract.View2>(context, view) {

    fun loadExamTrainInfo() {
        if (!App.instance.isLogin) {
            view?.showError("用户信息异常")
            return
        }
        ApiHelper.api.examTrainInfo(object : ApiCallback<BaseObjResult<ExamTrainInfo>> {

            override fun onSucceed(o: BaseObjResult<ExamTrainInfo>) {
                handleResult(o)
            }

            override fun onFail(i: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleResult(result: BaseObjResult<ExamTrainInfo>) {
                if (result.isSuccess && null != result.data) {
                    view?.showExamTrainInfo(result.data!!)
                } else {
                    // A failed flag and a successful response with null data both end in this
                    // branch.
                    view?.showError(result.msg ?: "获取考试培训信息失败")
                }
            }

        })
    }
}
