/*
 * Fetches one page of exam items and passes them to the view. handleResult treats an empty list
 * the same way as missing data or a failed flag. All three cases end in the same fixed error
 * instead of an empty list.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ExamItem
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback

class ExamListPresenter(context: Any, view: ExamListContract.View2)
    : BasePresenter<ExamListContract.View2>(context, view) {

    /**
     * i is passed to getExamList unchanged; onFail's own parameter i shadows it inside the
     * callback.
     */
    fun loadExamList(i: Int) {
        ApiHelper.api.getExamList(i, object : ApiCallback<BaseListResult<ExamItem>> {
            override fun onSucceed(o: BaseListResult<ExamItem>) {
                handleResult(o)
            }

            override fun onFail(i: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleResult(result: BaseListResult<ExamItem>) {
                // The checks run in order, so each !! below is reached only after its value is
                // known to be non-null.
                if (result.isSuccess && null != result.data && null != result.data!!.list
                        && result.data!!.list!!.isNotEmpty()) {
                    view?.showExamItems(result.data!!.list!!.toMutableList())
                } else {
                    view?.showError("暂无相关考试信息")
                }
            }
        })
    }
}
