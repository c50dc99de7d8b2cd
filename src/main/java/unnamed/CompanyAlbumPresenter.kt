/*
 * Requests one page of a company album and hands the outcome to the bound view. A successful
 * result goes to showAlbum, and a failed result or a transport failure goes to showError. Because
 * view is read with a safe call, a response that arrives when no view is set is dropped.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.CompanyAlbum
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback
import unnamed.CompanyAlbumContract.CompanyAlbumActions
import unnamed.CompanyAlbumContract.CompanyAlbumView

internal class CompanyAlbumPresenter(context: Any, view: CompanyAlbumView) : BasePresenter<CompanyAlbumView>(context, view), CompanyAlbumActions {
    override fun loadAlbum(id: Int, position: Int, pageSize: Int) {
        ApiHelper.api.getCompanyAlbum(id, position,
                pageSize, object : ApiCallback<BaseObjResult<CompanyAlbum>> {
            override fun onSucceed(companyAlbumBaseObjResult: BaseObjResult<CompanyAlbum>) {
                handleResult(companyAlbumBaseObjResult)
            }

            private fun handleResult(companyAlbumBaseObjResult: BaseObjResult<CompanyAlbum>) {
                if (companyAlbumBaseObjResult.isSuccess) {
                    view?.showAlbum(companyAlbumBaseObjResult.data)
                } else {
                    // A missing message is replaced by an empty string, so showError never gets
                    // null from this branch.
                    view?.showError(companyAlbumBaseObjResult.msg ?: "")
                }
            }

            override fun onFail(errorCode: Int, errorMsg: String) {
                view?.showError(errorMsg)
            }
        })
    }

}
