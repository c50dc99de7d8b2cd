package com.cylerio.company.start

import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import backend.StandInBackend
import com.cylerio.company.App
import com.cylerio.company.BuildConfig
import com.cylerio.company.R
import com.cylerio.company.activity.LoginActivity
import com.cylerio.heartbeat.common.UploadManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import org.jetbrains.anko.bundleOf
import java.io.File
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.TimeUnit

/**
 * Robolectric as the app's phone: the back-end stand-in runs on this machine where
 * BuildConfig.API_BASE_URL points, activities are brought up as the activity manager would
 * (each start the app asks for is followed), and permission requests are granted as a user would.
 */
class PhoneHost {

    companion object {
        const val PHONE = "w360dp-h640dp"

        /**
         * Started once for the test JVM, with the data folder the build gives (backend.data), where
         * BuildConfig.API_BASE_URL points; the heartbeat on the next port (8091, UploadManager's, by default).
         */
        val backend by lazy {
            val api = Uri.parse(BuildConfig.API_BASE_URL)
            UploadManager.getInstance().setServer(api.host, api.port + 1)
            StandInBackend(File(System.getProperty("backend.data"))).apply { start(api.port, api.port + 1) }
        }

        /** Before the application is created (@BeforeClass): a phone's runtime always has a default handler, App's CrashException wraps it. */
        fun boot() {
            if (Thread.getDefaultUncaughtExceptionHandler() == null) {
                Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                    System.err.println("uncaught in $thread")
                    e.printStackTrace()
                }
            }
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val answered = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())

    init {
        backend
        // frames come with the phone's clock, so endless animations (the news ticker) advance as time passes
        ShadowChoreographer.setPaused(true)
    }

    /** The sample shop signs in on the login screen, unless a user is signed in already. */
    fun signIn(mobile: String = "13800000000", code: String = "1234") {
        if (App.instance.isLogin) return
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = controller.get()
        login.findViewById<EditText>(R.id.et_username).setText(mobile)
        login.findViewById<EditText>(R.id.et_code).setText(code)
        login.findViewById<CheckBox>(R.id.check_agreement).isChecked = true
        login.findViewById<View>(R.id.btn_login).performClick()
        settle(login)
        controller.close()
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    /**
     * The phone is put away after a test: the app's requests are answered, and its activities go away, the top
     * first (onDestroy unregisters what they registered in the app's singletons, as on a phone).
     */
    fun close() {
        settle(null)
        stack.asReversed().forEach { it.first.close() }
        stack.clear()
        settle(null)
    }

    /** The launcher activity, as a tap on the app's icon starts it. */
    fun launch(): Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** Brings up [type] with [extras] as its caller starts it, and lets it load; follows none of its starts. */
    fun open(type: Class<out Activity>, vararg extras: Pair<String, Any?>): Activity =
            bringUp(Intent(app, type).putExtras(bundleOf(*extras))).also { settle(it) }

    /** The next activity the app asked to start (null if none), without bringing it up. */
    fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** Brings up the next activity the app asked to start, and lets it load. */
    fun follow(): Activity {
        val requestCode = stack.lastOrNull()?.let { shadowOf(it.first.get()).peekNextStartedActivityForResult()?.requestCode } ?: -1
        return bringUp(started()!!, requestCode).also { settle(it) }
    }

    /** Taps the view [id] of [activity] (or of the dialog over it), as a user can: not while it is disabled; lets the app answer. */
    fun tap(activity: Activity, id: Int) {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val view = dialog?.findViewById<View>(id) ?: activity.findViewById<View>(id)
        if (view.isEnabled) view.performClick()
        settle(activity)
    }

    /** Taps the shown view of [activity] (or of the dialog over it) whose text is [text]. */
    fun tap(activity: Activity, text: String) {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val view = listOfNotNull(dialog?.window?.decorView, activity.window.decorView)
                .asSequence().mapNotNull { withText(it, text) }.firstOrNull() ?: throw AssertionError("no \"$text\" in ${screenTexts(activity)}")
        view.performClick()
        settle(activity)
    }

    /** A finger on the middle of the shown text [text] of [activity]: what lies over it there takes the tap. */
    fun touch(activity: Activity, text: String) {
        val view = withText(activity.window.decorView, text, onScreen = true) ?: throw AssertionError("no \"$text\" in ${screenTexts(activity)}")
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, it,
                    at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        settle(activity)
    }

    private fun withText(view: View, text: String, onScreen: Boolean = false): View? = when {
        !view.isShown || onScreen && !view.getGlobalVisibleRect(Rect()) -> null
        view is TextView && view.text?.toString() == text -> generateSequence(view as View) { it.parent as? View }.first { it.isClickable }
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { withText(view.getChildAt(it), text, onScreen) }.firstOrNull()
        else -> null
    }

    /** A user pulls the pull-to-refresh [layout] of [activity] up from its end (to load more); lets the app answer. */
    fun pullUp(activity: Activity, layout: View) {
        val now = SystemClock.uptimeMillis()
        val y = layout.height - 10f
        listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to y - 40, MotionEvent.ACTION_MOVE to y - 400,
                MotionEvent.ACTION_UP to y - 400).forEach { (action, at) ->
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100f, at, 0))
        }
        settle(activity)
    }

    /**
     * A picture taken on the phone (in the media store, DCIM, storage mounted); its file holds a few bytes unless
     * [saved] is false (then an upload of it fails). Its path.
     */
    fun picture(name: String, added: Int, saved: Boolean = true): String {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.DATE_ADDED, added)
        })!!
        val path = app.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!
                .use { it.moveToFirst(); it.getString(0) }
        File(path).apply { delete(); if (saved) { parentFile.mkdirs(); writeBytes(name.toByteArray()) } }
        return path
    }

    /** The user taps the add cell of the empty upload grid [grid] of [screen]; the app's picker, brought up. */
    fun openPicker(screen: Activity, grid: RecyclerView): Activity {
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle(screen)
        return follow()
    }

    /** The user adds the phone's newest picture to the empty upload grid [grid] of [screen] through the app's picker. */
    fun addNewestPicture(screen: Activity, grid: RecyclerView) {
        val picker = openPicker(screen, grid)
        picker.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView
                .findViewById<View>(R.id.id_item_image).performClick()
        tap(picker, "完成")
        back()
    }

    /** Types [text] into the field [id] of [activity]. */
    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /** The text of the latest toast, or null. */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The requests the app sent to [path] in this test. */
    fun sent(path: String): List<StandInBackend.Request> = backend.requests.filter { it.path == path }

    /** Starts the activity of [intent] and follows the app's own activity starts; returns the top one. */
    fun start(intent: Intent): Activity {
        var activity = bringUp(intent)
        repeat(5) {
            settle(activity)
            val next = generateSequence { shadowOf(app).nextStartedActivity }
                    .firstOrNull { it.component?.packageName == app.packageName } ?: return activity
            activity = bringUp(next)
        }
        return activity
    }

    /** The activities brought up, the top last, each with the intent that started it and its request code (-1: no result). */
    private val stack = mutableListOf<Triple<ActivityController<out Activity>, Intent, Int>>()

    /**
     * Brings up the activity of [intent] over the top one, which is paused and stopped, as the activity manager does;
     * a running singleTask activity comes back instead, the ones over it gone, and gets the intent.
     */
    private fun bringUp(intent: Intent, requestCode: Int = -1): Activity {
        val running = stack.indexOfFirst { it.first.get().javaClass.name == intent.component!!.className }
        if (running >= 0 && app.packageManager.getActivityInfo(intent.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            while (stack.lastIndex > running) stack.removeAt(stack.lastIndex).first.close()
            return stack[running].first.newIntent(intent).restart().resume().get()
        }
        stack.lastOrNull()?.first?.takeUnless { it.get().isFinishing }?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        stack.add(Triple(controller, intent, requestCode))
        return controller.get()
    }

    /**
     * The top activity has finished (a user pressed back, or it closed itself): it goes away, its result goes to the
     * activity under it if that one started it for a result, and that one comes back; returns it.
     */
    fun back(): Activity {
        val (top, intent, requestCode) = stack.removeAt(stack.lastIndex)
        val activity = top.get()
        if (!activity.isFinishing) activity.onBackPressed()
        val under = stack.last().first
        top.close()
        under.restart()
        val shadow = shadowOf(activity)
        if (requestCode >= 0) shadowOf(under.get()).receiveResult(intent, shadow.resultCode, shadow.resultIntent)
        under.resume()
        settle(under.get())
        return under.get()
    }

    /**
     * Lets the app's requests be answered and then the phone's time pass (100 ms a step) until nothing has been
     * asked of the back end for a second; answers the permission requests of [activity].
     */
    fun settle(activity: Activity?) {
        var served = -1
        var quiet = 0
        for (step in 1..1000) {
            Thread.sleep(5)
            val looper = shadowOf(Looper.getMainLooper())
            if (networkBusy()) looper.idle() else looper.idleFor(100, TimeUnit.MILLISECONDS)
            val request = activity?.let { shadowOf(it).lastRequestedPermission }
            if (request != null && answered.add(request)) {
                shadowOf(app).grantPermissions(*request.requestedPermissions)
                activity!!.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
                quiet = -1
            }
            val now = backend.served
            // asked again after idling: what ran may have sent a request
            if (now != served || networkBusy()) {
                served = now
                quiet = 0
            } else if (++quiet == 10) return
        }
    }

    /**
     * A request of the app is on its way or being answered: OkHttp names its thread after the call it runs, and a
     * dispatcher thread that runs under its own name is just taking a call (an idle one waits).
     */
    private fun networkBusy(): Boolean {
        if (backend.open > 0) return true
        val threads = arrayOfNulls<Thread>(Thread.activeCount() + 32)
        var group = Thread.currentThread().threadGroup
        while (group.parent != null) group = group.parent
        val count = group.enumerate(threads)
        return (0 until count).map { threads[it]!! }
                .any { it.name.startsWith("OkHttp http") || it.name == "OkHttp Dispatcher" && it.state == Thread.State.RUNNABLE }
    }

    /** The texts on the screen: the activity's shown views, then a dialog over it. */
    fun screenTexts(activity: Activity): List<String> {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        return texts(activity.window.decorView) + (dialog?.window?.decorView?.let { texts(it) } ?: emptyList())
    }

    /** The texts of the shown views in [view]; with [onScreen] false also those beside the screen (a pager's page while it scrolls). */
    fun texts(view: View, onScreen: Boolean = true): List<String> = when {
        !view.isShown || onScreen && !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), onScreen) }
        else -> emptyList()
    }

    /** Draws a frame of [activity]: the host lays out but doesn't draw, and a ViewPager's smooth scroll moves on draw. */
    fun drawFrame(activity: Activity): Bitmap {
        val root = activity.window.decorView
        return Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    }

    /** Taps the pager tab titled [title] and lets its page scroll in (a frame drawn) and load. */
    fun tapTab(activity: Activity, title: String) {
        tap(activity, title)
        drawFrame(activity)
        settle(activity)
    }

    fun screenshot(activity: Activity, file: File): File {
        val bitmap = drawFrame(activity)
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absoluteFile
    }
}
