/*
 * Shows a bottom share sheet with two targets. Construction resolves the shop id, reports a page
 * view and wires one button per platform. Each click reports its event. If shareInfo is already
 * set, the click shares at once and closes the sheet. If not, requestShare fetches the info while
 * a progress dialog is shown, stores it in shareInfo so later clicks reuse it, then shares and
 * dismisses.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView

import com.cylerio.baselib.activity.BaseActivity
import com.cylerio.baselib.weight.ProgressDialog
import com.cylerio.company.App
import com.cylerio.company.R
import com.cylerio.company.model.api.ApiHelper
import com.cylerio.company.model.bean.ShareInfo
import com.cylerio.company.utils.SharePlatform
import com.cylerio.company.utils.ShareType
import com.cylerio.networklib.api.base.BaseObjResult
import com.cylerio.networklib.api.callback.ApiCallback
import com.cylerio.networklib.push.ReportClient

class ShareDialog constructor(private val mContext: Context?, private val shareType: ShareType, className: String, var shareInfo: ShareInfo?, shopIdArg: String?) : Dialog(mContext, R.style.ActionSheetDialogStyle) {

    private var shopId = ""

    init {
        // The explicit argument wins. Otherwise the logged-in user's shop_id is used, or "" when
        // no user is logged in.
        shopId = if (shopIdArg.isNullOrEmpty()) {
            val user = App.instance.user
            if (user == null) "" else user.shop_id.toString()
        } else {
            shopIdArg
        }
        setContentView(R.layout.share_dialog)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val dialogWindow = window
        val lp = dialogWindow.attributes
        lp.width = getContext().resources.displayMetrics.widthPixels

        // The edited params are written back so the full-screen width takes effect.
        dialogWindow.attributes = lp
        window.setGravity(Gravity.BOTTOM)

        // Both timestamps are the current time, so the page view is reported with the same start
        // and end.
        ReportClient.savePVPush(className, java.lang.System.currentTimeMillis(), java.lang.System.currentTimeMillis())
        findViewById<TextView>(R.id.tv_wechat).setOnClickListener {
            ReportClient.saveCVPush(className, "wechatShare")
            if (shareInfo != null) {
                ShareHelper.shareToWechat(shareInfo)
                dismiss()
            } else requestShare(true, SharePlatform.wechat)

        }
        findViewById<TextView>(R.id.tv_wechat_friend).setOnClickListener {
            ReportClient.saveCVPush(className, "wechatFriendShare")
            if (shareInfo != null) {
                ShareHelper.shareToWechatFriend(shareInfo)
                dismiss()
            } else {
                requestShare(true, SharePlatform.wechatFriend)
            }
        }
    }

    /**
     * c controls whether a successful fetch also shares; both callers pass true. A null platform
     * only caches the result.
     */
    private fun requestShare(c: Boolean, platform: SharePlatform?) {
        val progressDialog = ProgressDialog()
        // Showing the progress dialog may throw. The error is printed and the request still goes
        // out.
        try {
            progressDialog.setMessage("")
            // The progress dialog is shown only when the context is a BaseActivity, which owns the
            // fragment manager.
            if (mContext is BaseActivity) {
                progressDialog.show(mContext.supportFragmentManager, "shareDialog")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        ApiHelper.api.getShare(shareType.value, shopId, object : ApiCallback<BaseObjResult<ShareInfo>> {
            // On failure only the progress dialog closes, so the share sheet stays open and the
            // user can tap again.
            override fun onFail(i: Int, msg: String) {
                progressDialog.dismiss()
            }

            override fun onSucceed(result: BaseObjResult<ShareInfo>) {
                progressDialog.dismiss()
                // Null data leaves shareInfo as it was and keeps the sheet open.
                if (result.data != null) {
                    shareInfo = result.data
                    if (c && platform != null && shareInfo != null) {
                        ShareHelper.shareToPlatform(shareInfo, platform)
                        dismiss()
                    }
                }
            }
        })
    }


}
