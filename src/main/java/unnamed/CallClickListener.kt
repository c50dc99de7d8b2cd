/*
 * Reads a phone number from the clicked view's tag, passes it to callPhone, then records the event
 * through ReportClient; an empty or non-String tag is ignored.
 */
package unnamed

import android.view.View

import com.cylerio.networklib.push.ReportClient

object CallClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        val value = view.tag as? String
        if (value != null && value.isNotEmpty()) {
            val phone = view.tag as String
            phone.callPhone()
            ReportClient.saveCVPush("OwnerDiaryListActivity", "callMobile")
        }
    }

}
