/*
 * Checks the app's broadcast receivers and the heartbeat service under Robolectric. broadcast
 * clears recorded service starts, sends the intent to this package, idles the main looper and
 * returns the first service started. Each call therefore sees only its own broadcast's start. The
 * heartbeat test runs RemoteService against the backend's heartbeat port and polls its database.
 * The phone-state test listens on EventBus. The tag/alias test calls TagAliasReceiver directly and
 * advances the looper clock to observe its retries.
 */
package com.cylerio.company.receiver

import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import cn.jpush.android.api.JPushMessage
import com.cylerio.company.App
import com.cylerio.company.model.bean.EventCallState
import com.cylerio.company.start.JobTest
import com.cylerio.heartbeat.bean.Report
import com.cylerio.heartbeat.bean.RequestEntity
import com.cylerio.heartbeat.dao.DaoMaster
import com.cylerio.heartbeat.db.OpenHelper
import com.cylerio.heartbeat.recevier.AlarmReceiver
import com.cylerio.heartbeat.recevier.AwakeReceiver
import com.cylerio.heartbeat.service.RemoteService
import com.cylerio.heartbeat.utils.Common
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PushTagManager
import java.util.concurrent.TimeUnit

/** The heartbeat (AlarmReceiver, AwakeReceiver, RemoteService), PhoneStateReceiver and TagAliasReceiver. */
class ReceiversJobTest : JobTest() {

    private val app = RuntimeEnvironment.getApplication()

    private fun broadcast(intent: Intent): Intent? {
        // Without clearing, a start left by launch or an earlier broadcast could be returned
        // instead.
        shadowOf(app).clearStartedServices()
        app.sendBroadcast(intent.setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        // Null when the broadcast started no service.
        return shadowOf(app).nextStartedService
    }

    @Test
    fun theAlarmAndAwakeReceiversStartTheHeartbeatServiceWithTheUsersReport() {
        val alarm = broadcast(Intent(AlarmReceiver.ACTION))!!
        assertEquals(RemoteService::class.java.name, alarm.component!!.className)
        // AlarmReceiver asks for DEFAULT_ACTION, while AwakeReceiver asks for HEARTBEAT_ACTION and
        // carries a Report.
        assertEquals(RemoteService.DEFAULT_ACTION, alarm.action)

        val awake = broadcast(Intent(AwakeReceiver.ACTION))!!
        assertEquals(RemoteService::class.java.name, awake.component!!.className)
        assertEquals(RemoteService.HEARTBEAT_ACTION, awake.action)
        val report = awake.getParcelableExtra<Report>("data")!!
        // The report must hold the signed-in shop's user id and mobile.
        assertEquals(listOf(3401, "13800000000"), listOf(report.userId, report.mobile))
    }

    @Test
    fun theHeartbeatConnectsToTheStandInAndItsStoredReportsAreAnsweredAndRemoved() {
        // The database is opened under the name "heartbeat", and the row inserted here must be
        // emptied by the service below.
        val store = DaoMaster(OpenHelper(app, "heartbeat").writableDb).newSession().requestEntityDao
        store.insert(RequestEntity(null, """{"type":0,"data":"{\"mobile\":\"13800000000\"}"}""")) // kept from an earlier run, unanswered
        val heartbeat = broadcast(Intent(AwakeReceiver.ACTION))!!
        // Robolectric only records service starts, so the service is created and given the
        // recorded intent by hand.
        val service = Robolectric.buildService(RemoteService::class.java, heartbeat).create().startCommand(0, 1)
        try {
            // The service works on other threads over real sockets, so the test polls every 50 ms
            // for at most 10 s.
            val end = System.currentTimeMillis() + 10_000
            while (store.count() > 0 && System.currentTimeMillis() < end) Thread.sleep(50)
            assertEquals(0L, store.count())
            // The service must also have broadcast a network change with EXTRA_CONNECTED true.
            assertTrue(shadowOf(app).broadcastIntents.any {
                it.action == Common.ACTION_NET_CHANGE && it.getBooleanExtra(Common.EXTRA_CONNECTED, false)
            })
        } finally {
            // Destroying in finally stops the service even when an assertion fails.
            service.destroy()
        }
    }

    class CallStates {
        val states = mutableListOf<Int>()
        /**
         * EventBus calls this for each EventCallState posted while the object is registered.
         */
        @Subscribe fun on(event: EventCallState) { states += event.state }
    }

    @Test
    fun phoneStateReceiverPostsEachCallStateThatFollows() {
        val calls = CallStates()
        EventBus.getDefault().register(calls)
        try {
            // The plain broadcast reaches PhoneStateReceiver first; the ringing state set after it
            // must then be posted.
            app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app.getSystemService(TelephonyManager::class.java)).setCallState(TelephonyManager.CALL_STATE_RINGING)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(TelephonyManager.CALL_STATE_RINGING, calls.states.last())
        } finally {
            // Unregistering in finally keeps this subscriber out of later tests sharing the
            // default bus.
            EventBus.getDefault().unregister(calls)
        }
    }

    @Test
    fun tagAliasReceiverRetriesOnlyTheLatestFailedRequestTwoMinutesLater() {
        App.instance.initJPush() // as MainActivity does at its start: the tags and the alias are set
        // Sequence numbers of the latest tag and alias requests made by initJPush.
        val tags = PushTagManager.tagSequence
        val alias = PushTagManager.aliasSequence
        val receiver = TagAliasReceiver()
        receiver.onTagOperatorResult(app, JPushMessage(tags, 6002, null))
        // The older tag sequence fails as well, but the test expects only one tag retry.
        receiver.onTagOperatorResult(app, JPushMessage(tags - 1, 6002, null))
        receiver.onAliasOperatorResult(app, JPushMessage(alias, 6002, "1201_3401"))
        receiver.onAliasOperatorResult(app, JPushMessage(alias, 0, "1201_3401"))
        val looper = shadowOf(Looper.getMainLooper())
        // At 119 s no retry has happened yet, so both sequences are unchanged.
        looper.idleFor(119, TimeUnit.SECONDS)
        assertEquals(listOf(tags, alias), listOf(PushTagManager.tagSequence, PushTagManager.aliasSequence))
        looper.idleFor(2, TimeUnit.SECONDS)
        // By 121 s each sequence has advanced exactly once, so the older tag failure was not
        // retried on its own.
        assertEquals(listOf(tags + 1, alias + 1), listOf(PushTagManager.tagSequence, PushTagManager.aliasSequence))
    }
}
