/*
 * Handles JPush events for a logged-in user by opening the screen that matches the numeric type in
 * the push's JSON extra. When a notification arrives, types 1, 2 and 4 open an order prompt at
 * once, filtered by the urgent_accept value. When a notification is tapped, MainActivity opens
 * first. A type-specific screen then opens, some gated on the user's track or build permissions.
 * Every launch uses FLAG_ACTIVITY_NEW_TASK because the Context comes from a receiver rather than
 * an Activity.
 */
package com.cylerio.company.receiver

import android.content.Intent
import android.util.Log

import com.cylerio.base.utils.AppUtils
import com.cylerio.baselib.utils.HZActivityManager
import com.cylerio.company.App
import com.cylerio.company.MainActivity
import com.cylerio.company.activity.AcceptOrderNumDetailsActivity
import com.cylerio.company.activity.ConstructionActivity
import com.cylerio.company.activity.FeedbackRecordActivity
import com.cylerio.company.activity.OrderAppealDetailActivity
import com.cylerio.company.activity.OrderDetailActivityV2
import com.cylerio.company.activity.OrderGrabActivity
import com.cylerio.company.activity.OrderGrabActivityV2
import com.cylerio.company.activity.OrderGrabMissActivity
import com.cylerio.company.activity.OrderNotifyActivity
import com.cylerio.company.activity.StoreFeeActivity
import com.cylerio.company.activity.WebActivity
import com.cylerio.company.activity.message.MessageCenterActivity
import com.cylerio.company.activity.wallet.UserWalletActivity

import org.json.JSONException
import org.json.JSONObject

import unnamed.parseIntOrZero

/**
 * JPush Received impl.
 */
class JPushReceiver : BaseJPushReceiver() {

    /**
     * Custom messages are only logged, and only in debuggable builds.
     */
    override fun onMessageReceived(extraMessage: String) {
        if (AppUtils.debuggable && Log.isLoggable(loggerTag, Log.ERROR)) {
            Log.e(loggerTag, "-----onMessageReceived-----$extraMessage")
        }
    }

    /**
     * Runs on arrival, without a user tap. Only types 1, 2 and 4 act here; every other type is
     * ignored.
     */
    override fun onNotificationReceived(extraMessage: String) {
        if (AppUtils.debuggable && Log.isLoggable(loggerTag, Log.ERROR)) {
            Log.e(loggerTag, "-----onNotificationReceived-----$extraMessage")
        }
        if (!App.instance.isLogin) return
        // Malformed extra JSON ends the call quietly instead of crashing the receiver.
        val json = try { JSONObject(extraMessage) } catch (e: JSONException) { return }
        val orderType = json.optInt("type", -1)
        val urgentAccept = json.optString("urgent_accept").parseIntOrZero()
        val mUser = App.instance.user
        when (orderType) {
            0x1 -> {
                // Example: urgent_accept -1 passes even with no user, while 2 passes only if the
                // user's getUrgent_accept() is also 2.
                if (urgentAccept == -1 || (mUser != null && urgentAccept == mUser.getUrgent_accept())) {
                    // Types 1 and 4 each close the other's screen and OrderGrabMissActivity before
                    // opening their own.
                    HZActivityManager.finishActivity(OrderGrabActivityV2::class.java)
                    HZActivityManager.finishActivity(OrderGrabMissActivity::class.java)
                    val intent = Intent(mContext, OrderNotifyActivity::class.java)
                    intent.putExtra("order_push_data", json.optString("data"))
                    intent.putExtra("fromType", "Push")
                    // Required to start an activity from a non-Activity Context.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mContext.startActivity(intent)
                }
            }
            // Unlike types 1 and 4, this closes no other screen and sends no fromType extra.
            0x2 -> {
                if (urgentAccept == -1 || (mUser != null && urgentAccept == mUser.getUrgent_accept())) {
                    val intent = Intent(mContext, OrderGrabActivity::class.java)
                    intent.putExtra("order_push_data", json.optString("data"))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mContext.startActivity(intent)
                }
            }
            0x4 -> {
                if (urgentAccept == -1 || (mUser != null && urgentAccept == mUser.getUrgent_accept())) {
                    HZActivityManager.finishActivity(OrderNotifyActivity::class.java)
                    HZActivityManager.finishActivity(OrderGrabMissActivity::class.java)
                    val intent = Intent(mContext, OrderGrabActivityV2::class.java)
                    intent.putExtra("order_push_data", json.optString("data"))
                    intent.putExtra("fromType", "Push")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mContext.startActivity(intent)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Called by the base class only after it has parsed extraStr and read type from it.
     */
    override fun onNotificationOpened(type: Int, key: String, extraStr: String) {
        if (!App.instance.isLogin) return
        // This parse cannot fail, because the base class already parsed the same string
        // successfully before calling.
        val json = JSONObject(extraStr)
        val order_id = json.optString("order_id")
        val urgentAccept = json.optString("urgent_accept").parseIntOrZero()

        val mUser = App.instance.user
        // Started before the switch, so a tap brings up MainActivity even when the type's own
        // condition fails.
        startMainActivity()
        when (type) {
            // && binds tighter than ||, so this passes when (the user has track permission and
            // urgent_accept is -1) or (urgent_accept equals the user's value). Example: track
            // permission 0 with urgent_accept -1 fails, while track permission 0 with a matching
            // value passes.
            0x1 -> {
//判断是否开启了抢单权限并且紧急接单权限
                if (mUser != null && mUser.getAllow_track_order() == 1 && urgentAccept == -1 || (mUser != null && urgentAccept == mUser.getUrgent_accept())) {
                    HZActivityManager.finishActivity(OrderGrabActivityV2::class.java)
                    HZActivityManager.finishActivity(OrderGrabMissActivity::class.java)
                    val intent = Intent(mContext, OrderNotifyActivity::class.java)
                    intent.putExtra("order_push_data", json.optString("data"))
                    intent.putExtra("fromType", "Push")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mContext.startActivity(intent)
                }
            }
            // Unlike the arrival path for type 2, a tap also requires track permission, and the
            // parentheses apply the urgent check after that permission.
            0x2 -> {
                if (mUser != null && mUser.getAllow_track_order() == 1 && (urgentAccept == -1 || urgentAccept == mUser.getUrgent_accept())) {
                    val intent = Intent(mContext, OrderGrabActivity::class.java)
                    intent.putExtra("order_push_data", json.optString("data"))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mContext.startActivity(intent)
                }
            }
            // Opens order details only when order_id is non-empty and the user has track
            // permission.
            0x3 -> {
                if (mUser != null && mUser.getAllow_track_order() == 1 && order_id.isNotEmpty()) {
                    val intent1 = Intent(mContext, OrderDetailActivityV2::class.java)
                    intent1.putExtra("mOrderId", order_id)
                    intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mContext.startActivity(intent1)
                }
            }
            0x4 -> {
                if (urgentAccept == -1 || (mUser != null && urgentAccept == mUser.getUrgent_accept())) {
                    HZActivityManager.finishActivity(OrderNotifyActivity::class.java)
                    HZActivityManager.finishActivity(OrderGrabMissActivity::class.java)
                    val intent2 = Intent(mContext, OrderGrabActivityV2::class.java)
                    intent2.putExtra("order_push_data", json.optString("data"))
                    intent2.putExtra("fromType", "Push")
                    intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mContext.startActivity(intent2)
                }
            }
            // Requires build permission and reopens MainActivity with type and jumpPosition 1 as
            // extras.
            0x5 -> {
                if (mUser != null && mUser.getAllow_build_order() == 1) {
                    val intent = Intent(mContext, MainActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("jumpPosition", 1)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mContext.startActivity(intent)
                }
            }
            0x6 -> {
                // order_id is passed as "orderId" even when it is empty.
                if (mUser != null && mUser.getAllow_build_order() == 1) {
                    val intent = Intent(mContext, ConstructionActivity::class.java)
                    intent.putExtra("orderId", order_id)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mContext.startActivity(intent)
                }
            }
            // Types 7 through 0xB open their screens with no permission check.
            0x7 -> {
                val intent = Intent(mContext, UserWalletActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                mContext.startActivity(intent)
            }
            0x8 -> {
                val intent8 = Intent(mContext, AcceptOrderNumDetailsActivity::class.java)
                intent8.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // type is sent as the String "3" here, whereas the type 5 branch sends an Int.
                intent8.putExtra("type", "3")
                intent8.putExtra("isShowDialog", true)
                mContext.startActivity(intent8)
            }

            0x9 -> {
                val intent = Intent(mContext, StoreFeeActivity::class.java)
                intent.putExtra("type", "1")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                mContext.startActivity(intent)
            }
            0xA -> {
                val intentAppeal = Intent(mContext, OrderAppealDetailActivity::class.java)
                // The appeal screen reads the id under "order_id", not "orderId" or "mOrderId" as
                // the other order screens do.
                intentAppeal.putExtra("order_id", order_id)
                intentAppeal.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                mContext.startActivity(intentAppeal)
            }
            0xB -> {
                val intentFeedback = Intent(mContext, FeedbackRecordActivity::class.java)
                intentFeedback.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                mContext.startActivity(intentFeedback)
            }
            // Type 12 with an empty url opens the message center; otherwise the url goes to
            // WebActivity.
            0xC -> {
                val jpush_url = json.optString("url")
                if (jpush_url.isNullOrEmpty()) {
                    val intent12 = Intent(mContext, MessageCenterActivity::class.java)
                    intent12.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mContext.startActivity(intent12)
                } else {
                    val webIntent = Intent(mContext, WebActivity::class.java)
                    webIntent.putExtra("web_url", jpush_url)
                    webIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mContext.startActivity(webIntent)
                }
            }
            // Types 0xe and 0xf open the message center on tabs 1 and 2. Type 0xD has no branch
            // and falls through to the default.
            0xe -> {
                val videoIntent = Intent(mContext, MessageCenterActivity::class.java)
                videoIntent.putExtra("selectTab", 1)
                videoIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                mContext.startActivity(videoIntent)
            }
            0xf -> {
                val videoIntent = Intent(mContext, MessageCenterActivity::class.java)
                videoIntent.putExtra("selectTab", 2)
                videoIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                mContext.startActivity(videoIntent)
            }

            else -> {
                // Covers every unlisted type, including -1 from a missing type, by opening the
                // message center on its default tab.
                val intent = Intent(mContext, MessageCenterActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                mContext.startActivity(intent)
            }
        }
    }

    /**
     * Called only from onNotificationOpened, for every type, before the type-specific screen
     * opens.
     */
    private fun startMainActivity() {
        val intent = Intent(mContext, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        mContext.startActivity(intent)
    }
}
