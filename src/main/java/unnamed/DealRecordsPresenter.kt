/*
 * Loads one page of deal records for a mode type and tells the view whether more pages follow.
 * handleResult turns a missing list into an empty list and missing page info into a page count of
 * 0. A successful response therefore always reaches showDealRecords, while a failed flag or
 * transport error goes to showError.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.DealRecordItem
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.callback.ApiCallback

class DealRecordsPresenter(context: Any, view: DealRecordContract.View2) :
        BasePresenter<DealRecordContract.View2>(context, view) {

    fun getDealRecords(modeType: String, pageNum: Int) {
        ApiHelper.api.getDealRecords(modeType, pageNum, object : ApiCallback<BaseListResult<DealRecordItem>> {
            override fun onSucceed(o: BaseListResult<DealRecordItem>) {
                handleResult(o as BaseListResult<DealRecordItem>)
            }

            override fun onFail(i: Int, msg: String) {
                view?.showError(msg)
            }

            fun handleResult(result: BaseListResult<DealRecordItem>) {
                if (result.isSuccess) {
                    val items = if (result.data?.list != null) {
                        result.data!!.list!!.toMutableList()
                    } else {
                        ArrayList<DealRecordItem>()
                    }
                    // With no page info totalPage is 0, so no further page is reported.
                    val totalPage = if (result.data?.page != null) {
                        result.data!!.page!!.pageCount
                    } else 0
                    // More pages exist only while pageCount exceeds the requested page. With
                    // pageCount 5, pageNum 4 gives true and pageNum 5 gives false.
                    view?.showDealRecords(items, totalPage > pageNum)
                } else {
                    // A failure that carries no server message shows an empty string.
                    view?.showError(result.msg ?: "")
                }
            }

        })
    }

}
