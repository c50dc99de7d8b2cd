/*
 * Backs an invite screen with two independent requests: the invite list, and share info for a type
 * and typeId pair through the same getShare call used for measurement sharing. Every failure,
 * transport or server rejection, lands on showInviteError, with an empty string when the server
 * sends no msg.
 */
package unnamed

import com.cylerio.baselib.mvp.BasePresenter
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ShareInfo
import com.cylerio.company.model.bean.ShopInviteItem
import com.cylerio.networklib.api.base.BaseListResult
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback
import unnamed.ShopInviteContract.ShopInviteView

/**
 * 邀请 Presenter
 */
class ShopInvitePresenter(context: Any, view: ShopInviteView) :
    BasePresenter<ShopInviteView>(context, view), ShopInviteContract.ShopInvitePresenter {
    override fun loadInviteInfo() {
        ApiHelper.api.getShopInviteList(object : ApiCallback<BaseListResult<ShopInviteItem>> {
            override fun onSucceed(r: BaseListResult<ShopInviteItem>) {
                handleInviteListResult(r)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showInviteError(msg)
            }

            private fun handleInviteListResult(result: BaseListResult<ShopInviteItem>) {
                if (result.isSuccess) {
                    // The list is copied into a mutable list, but a success without data or list
                    // passes null, so showInviteItems must handle null as well as empty.
                    view?.showInviteItems(result.data?.list?.toMutableList())
                } else {
                    view?.showInviteError(result.msg ?: "")
                }
            }
        })
    }

    override fun submitInvite(type: String, typeId: String) {
        ApiHelper.api.getShare(type, typeId, object : ApiCallback<BaseObjResult<ShareInfo>> {
            override fun onSucceed(r: BaseObjResult<ShareInfo>) {
                handleShareResult(r)
            }

            override fun onFail(code: Int, msg: String) {
                view?.showInviteError(msg)
            }

            private fun handleShareResult(result: BaseObjResult<ShareInfo>) {
                if (result.isSuccess) {
                    // result.data is passed as is and may be null on success.
                    view?.showShareInfo(result.data)
                } else {
                    view?.showInviteError(result.msg ?: "")
                }
            }
        })
    }
}
