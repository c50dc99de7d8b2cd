/*
 * Loads one page of owner diaries for an OwnerDiaryView and reports the entries together with
 * whether another page follows. The Int argument goes straight to getShopDiaryList, and nothing
 * here tracks pages, so the caller decides which value to send.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.OwnerDiary
import com.cylerio.company.model.bean.OwnerDiaryData
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback

class ShopDiaryListPresenter(context:Any,view: OwnerDiaryContract.OwnerDiaryView) : BasePresenter<OwnerDiaryContract.OwnerDiaryView>(context,view) {
    fun loadShopDiaries(i: Int) {
        val callback: ApiCallback<BaseObjResult<OwnerDiaryData>> = object :ApiCallback<BaseObjResult<OwnerDiaryData>>{
            override fun onSucceed(result: BaseObjResult<OwnerDiaryData>) {
                handleShopDiaries(result)
            }

            override fun onFail(
                code: Int,
                msg: String
            ) {
                view?.showOwnerDiaryError(msg)
            }

            private fun handleShopDiaries(result: BaseObjResult<OwnerDiaryData>) {
                if (result.isSuccess) {
                    // With isSuccess true, a non-null list is shown, even an empty one. A null
                    // list or null data falls through the elvis to showOwnerDiaryError with a
                    // fixed message. A missing page object is read as having no next page.
                    result.data?.list?.let {
                        view?.showOwnerDiaries(
                            result.data?.list?: ArrayList<OwnerDiary>(),
                            result.data?.page?.hasNextPage() ?: false
                        )
                    } ?: view?.showOwnerDiaryError("~暂无业主日记~")
                } else {
                    // A failed response uses msg when present, otherwise the same fixed message as
                    // the empty-list case.
                    view?.showOwnerDiaryError(result.msg ?: "~暂无业主日记~")
                }
            }


        }
        ApiHelper.api.getShopDiaryList(i, callback)
    }
}
