/*
 * Pairs an invite view, whose items, share info and error message may each be null, with a
 * presenter that loads the invite info and submits a search by type and keyword.
 */
package unnamed

import com.cylerio.baselib.mvp.IView
import com.cylerio.company.model.bean.ShareInfo
import com.cylerio.company.model.bean.ShopInviteItem

interface ShopInviteContract {
    interface ShopInviteView : IView {
        fun showInviteItems(items: MutableList<ShopInviteItem>?)
        fun showShareInfo(shareInfo: ShareInfo?)
        fun showInviteError(message: String?)
    }

    interface ShopInvitePresenter {
        fun loadInviteInfo()
        fun submitInvite(searchType: String, keyword: String)
    }
}
