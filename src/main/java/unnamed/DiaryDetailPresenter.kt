/*
 * Fetches one diary by user ID through ApiHelper.api and passes the response to a DiaryDetailView
 * in up to three calls: user info, then the diary data, then its detail entries. A transport
 * failure and a rejected or incomplete response both end in showDiaryError.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import unnamed.DiaryDetailContract.DiaryDetailView
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.DiaryData
import com.cylerio.company.model.bean.DiaryDetail
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class DiaryDetailPresenter(context: Any, view: DiaryDetailView) : BasePresenter<DiaryDetailView>(context, view) {
    fun loadDiaryDetail(diaryUserID: String) {
        val callback: ApiCallback<BaseObjResult<DiaryData>> = object :ApiCallback<BaseObjResult<DiaryData>>{
            override fun onSucceed(result: BaseObjResult<DiaryData>) {
                handleDiaryDetail(result)
            }

            override fun onFail(
                code: Int,
                msg: String
            ) {
                view?.showDiaryError(msg)
            }
            private fun handleDiaryDetail(result: BaseObjResult<DiaryData>) {
                // A true isSuccess is not enough on its own; user_info must also be present, or
                // only the fixed fallback error reaches the view.
                if (result.isSuccess) {
                    val diaryUser = result.data?.user_info
                    if (diaryUser != null) {
                        view?.showDiaryUser(diaryUser)
                        view?.showDiaryData(result.data!!)
                        // A missing list becomes an empty mutable list, so showDiaryDetails is
                        // still called once, with zero entries.
                        val details = result.data?.list?.toMutableList() ?: ArrayList<DiaryDetail>()
                        view?.showDiaryDetails(details)
                    } else {
                        view?.showDiaryError("日记获取失败，请重试")
                    }
                } else {
                    // The server's msg is used when present; otherwise the same fixed fallback as
                    // above is shown.
                    view?.showDiaryError(result.msg ?: "日记获取失败，请重试")
                }
            }

        }
        ApiHelper.api.getDiaryDetail(diaryUserID, callback)
    }

}
