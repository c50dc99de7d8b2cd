/*
 * Sends the broadcasts the push SDK sends when a notification is opened or received, then checks
 * which activities JPushReceiver starts. Each broadcast is addressed to this package and idled on
 * the main looper, so the receiver and its starts run before the check. startedScreens drains
 * every recorded start, so each notification begins with an empty record. The JSON extra's type
 * picks the screen, and MainActivity is started before it.
 */
package com.cylerio.company.receiver

import android.content.Intent
import android.os.Looper
import com.cylerio.company.App
import com.cylerio.company.start.JobTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** JPushReceiver: a tapped notification, as the push SDK broadcasts it, opens the screen of its type. */
class PushJobTest : JobTest() {

    private val app = RuntimeEnvironment.getApplication()

    private fun notificationTapped(extra: String) {
        // Category and package are both this app's, so the broadcast reaches only the app's own
        // receiver.
        app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.packageName)
                .setPackage(app.packageName).putExtra("cn.jpush.android.EXTRA", extra))
        // Idling the main looper runs onReceive and everything it posts before the test reads the
        // starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The screens started, in the order started (the host hands the latest first), each with its class and its extras, names sorted. */
    private fun startedScreens(): List<String> = generateSequence { host.started() }.map { intent ->
        val extras = intent.extras
        (listOf(intent.component!!.shortClassName.substringAfterLast('.')) +
                extras?.keySet()?.sorted().orEmpty().map { "$it=${extras!!.get(it)}" }).joinToString(" ")
    }.toList().reversed()

    @Test
    fun aTappedNotificationOpensTheMainScreenAndThenTheScreenOfItsType() {
        mapOf(
                """{"type":1,"urgent_accept":"-1","data":"d1"}""" to "OrderNotifyActivity fromType=Push order_push_data=d1",
                """{"type":2,"urgent_accept":"0","data":"d2"}""" to "OrderGrabActivity order_push_data=d2",
                """{"type":3,"order_id":"5503"}""" to "OrderDetailActivityV2 mOrderId=5503",
                """{"type":4,"urgent_accept":"-1","data":"d4"}""" to "OrderGrabActivityV2 fromType=Push order_push_data=d4",
                """{"type":5}""" to "MainActivity jumpPosition=1 type=5",
                """{"type":6,"order_id":"5506"}""" to "ConstructionActivity orderId=5506",
                """{"type":7}""" to "UserWalletActivity",
                """{"type":8}""" to "AcceptOrderNumDetailsActivity isShowDialog=true type=3",
                """{"type":9}""" to "StoreFeeActivity type=1",
                """{"type":10,"order_id":"5510"}""" to "OrderAppealDetailActivity order_id=5510",
                """{"type":11}""" to "FeedbackRecordActivity",
                """{"type":12,"url":"https://h.example/notice.html"}""" to "WebActivity web_url=https://h.example/notice.html",
                """{"type":12}""" to "MessageCenterActivity",
                """{"type":14}""" to "MessageCenterActivity selectTab=1",
                """{"type":15}""" to "MessageCenterActivity selectTab=2"
        ).forEach { (extra, screen) ->
            notificationTapped(extra)
            // Each notification must start exactly these two screens in order, e.g. type 3 gives
            // MainActivity, then "OrderDetailActivityV2 mOrderId=5503".
            assertEquals(extra, listOf("MainActivity", screen), startedScreens())
        }
    }

    @Test
    fun badJsonOrSignedOutOpensNothing() {
        // A truncated JSON extra starts nothing.
        notificationTapped("""{"type":3,"order_id":""")
        assertNull(host.started())
        // A received notification, as opposed to an opened one, starts nothing even with an empty
        // extra.
        app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory(app.packageName)
                .setPackage(app.packageName).putExtra("cn.jpush.android.EXTRA", ""))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(host.started())
        // Clearing the user signs the app out; a valid type 3 then starts nothing.
        App.instance.user = null
        notificationTapped("""{"type":3,"order_id":"5503"}""")
        assertNull(host.started())
    }
}
