/*
 * Fetches one page of training items for pageIndex and shows them on the TrainView, or shows an
 * error message.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.TrainItem
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback
import unnamed.TrainContract.TrainView

class TrainPresenter(context: Any, view: TrainView) : BasePresenter<TrainView>(context, view) {
    fun loadTrainList(pageIndex: Int) {
        ApiHelper.api.getTrainList(pageIndex, object :
            ApiCallback<BaseListResult<TrainItem>> {
            override fun onSucceed(r: BaseListResult<TrainItem>) {
                handleTrainListResult(r)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showTrainError(msg)
            }

            private fun handleTrainListResult(result: BaseListResult<TrainItem>) {
                // Only a successful response with a non-empty list is shown; rejections, missing
                // data and empty lists all show the same fixed no-data text and discard the
                // server's msg, whereas transport failures show their own msg.
                if (result.isSuccess && result.data != null && result.data?.list != null && !result.data?.list!!.isEmpty()) {
                    view?.showTrainItems(result.data!!.list!!.toMutableList())
                } else {
                    view?.showTrainError("暂无相关培训信息")
                }
            }
        })
    }
}
