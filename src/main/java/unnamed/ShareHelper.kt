package unnamed

import android.app.Activity
import android.content.Intent
import com.cylerio.company.App
import com.cylerio.company.model.bean.ShareInfo
import com.cylerio.company.utils.SharePlatform
import com.cylerio.company.utils.ShareType

/**
 * Share entry of the app. The share SDK (ShareSDK) is not served here: a share opens the system
 * share sheet with the title, text and link of the ShareInfo.
 */
object ShareHelper {

    /**
     * Opens the share dialog of the screen: with [shareInfo] its taps share it directly, otherwise
     * the info of the shop [shopId] (the logged-in shop when empty) is fetched first.
     */
    @JvmStatic
    @JvmOverloads
    fun share(activity: Activity, shareInfo: ShareInfo? = null, shopId: String? = null,
              shareType: ShareType = ShareType.COMPANY_SHOP) {
        // No dialog is shown on a finishing activity.
        if (activity.isFinishing) return
        // The screen's simple class name goes to the dialog along with the info and shop.
        ShareDialog(activity, shareType, activity.javaClass.simpleName, shareInfo, shopId).show()
    }

    /** 分享到微信 */
    @JvmStatic
    fun shareToWechat(shareInfo: ShareInfo?) {
        shareToPlatform(shareInfo, SharePlatform.wechat)
    }

    /** 分享到朋友圈 */
    @JvmStatic
    fun shareToWechatFriend(shareInfo: ShareInfo?) {
        shareToPlatform(shareInfo, SharePlatform.wechatFriend)
    }

    @JvmStatic
    fun shareToPlatform(shareInfo: ShareInfo?, platform: SharePlatform) {
        if (shareInfo == null) return
        // Empty parts are dropped so no blank lines appear. With an empty text, the title and link
        // come out on two lines.
        val text = listOf(shareInfo.title, shareInfo.text, shareInfo.url).filter { it.isNotEmpty() }.joinToString("\n")
        val send = Intent(Intent.ACTION_SEND)
        send.type = "text/plain"
        send.putExtra(Intent.EXTRA_SUBJECT, shareInfo.title)
        send.putExtra(Intent.EXTRA_TEXT, text)
        // The platform only picks the chooser title. The same intent goes to whichever app the
        // user chooses.
        val chooser = Intent.createChooser(send, if (platform == SharePlatform.wechat) "分享到微信" else "分享到朋友圈")
        // The chooser is started from the application, not an activity, so it needs NEW_TASK.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // A failed start, for example when no app handles the intent, is only logged.
            App.instance.application.startActivity(chooser)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
