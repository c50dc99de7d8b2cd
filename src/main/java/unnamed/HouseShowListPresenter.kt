/*
 * Loads one page of house show results and passes them to the view.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.HouseShowResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class HouseShowListPresenter(context: Any, view: HouseShowResultContract.View2) : BasePresenter<HouseShowResultContract.View2>(context, view) {

    fun loadList(page: Int) {
        ApiHelper.api.getHouseShowList(page, object : ApiCallback<BaseObjResult<HouseShowResult>> {
            override fun onSucceed(result: BaseObjResult<HouseShowResult>) {
                if (result.isSuccess) {
                    // The requested page is passed back with the data, which may be null, so the
                    // view can tell which page this result belongs to.
                    view?.showHouseShowResult(page, result.data)
                } else {
                    // Falls back to a fixed message when the server gives none.
                    view?.showError(result.msg ?: "~暂无业主秀家~")
                }
            }

            override fun onFail(code: Int, msg: String) {
                view?.showError(msg)
            }

        })
    }
}
