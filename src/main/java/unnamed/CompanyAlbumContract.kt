/*
 * Pairs an action that loads an album by id, case type and page with a view that gets a nullable
 * album or an error.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.CompanyAlbum

interface CompanyAlbumContract {

    interface CompanyAlbumView: IView {
        fun showAlbum(companyAlbum: CompanyAlbum?)

        fun showError(error: String)
    }

    interface CompanyAlbumActions {
        fun loadAlbum(id: Int, caseTypeId: Int, page: Int)
    }
}
