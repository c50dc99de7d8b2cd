/*
 * Requests the diary-system description and passes it to the view; a server rejection and a
 * transport failure both go to showDiaryDescribeError.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import unnamed.DiaryDescribeContract.DiaryDescribeView
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.DiaryDescribeResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class DiaryDescribePresenter(context: Any, view: DiaryDescribeView) : BasePresenter<DiaryDescribeView>(context, view) {

    /**
     * 获取日志体系
     */
    fun loadDiaryDescribe() {
        ApiHelper.api.getDiaryDescribe(object : ApiCallback<BaseObjResult<DiaryDescribeResult>> {
            override fun onSucceed(result: BaseObjResult<DiaryDescribeResult>) {
                if (result.isSuccess) {
                    // Only isSuccess is checked, so result.data reaches the view without a null
                    // check of its own.
                    view?.showDiaryDescribe(result.data)
                } else {
                    // A rejection without a server message is sent as an empty string.
                    view?.showDiaryDescribeError(result.msg ?: "")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showDiaryDescribeError(msg)
            }
        })
    }
}
