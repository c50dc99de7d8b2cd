/*
 * A single shared click handler that dials the phone number stored in the clicked view's tag.
 */
package unnamed

import android.view.View
import com.cylerio.networklib.push.ReportClient

/**
 * 拨打 电话 点击事件监听
 */
internal object CallClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Does nothing unless the tag is a non-empty String.
        if (v.tag is String && (v.tag as String).isNotEmpty()) {
            (v.tag as String).callPhone()
            ReportClient.saveCVPush("WaitDiaryListFragment", "callMobile")
        }
    }
}
