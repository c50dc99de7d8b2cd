package com.cylerio.company.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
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

        /** Started once for the test JVM, with the data folder the build gives (backend.data). */
        private val backend by lazy {
            StandInBackend(File(System.getProperty("backend.data"))).apply {
                start(Uri.parse(BuildConfig.API_BASE_URL).port, UploadManager.DEFAULT_PORT)
            }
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
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_username).setText(mobile)
        login.findViewById<EditText>(R.id.et_code).setText(code)
        login.findViewById<CheckBox>(R.id.check_agreement).isChecked = true
        login.findViewById<View>(R.id.btn_login).performClick()
        settle(login)
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    /** The launcher activity, as a tap on the app's icon starts it. */
    fun launch(): Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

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

    private fun bringUp(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Lets the app's threads answer and the phone's time pass (100 ms a step) until the back end has had
     * no request for 20 steps; answers permission requests.
     */
    fun settle(activity: Activity) {
        var served = -1
        var quiet = 0
        for (step in 1..400) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            val request = shadowOf(activity).lastRequestedPermission
            if (request != null && answered.add(request)) {
                shadowOf(app).grantPermissions(*request.requestedPermissions)
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            }
            val now = backend.served
            if (now != served) {
                served = now
                quiet = 0
            } else if (++quiet == 20) return
        }
    }

    /** The texts on the screen: the activity's shown views, then a dialog over it. */
    fun screenTexts(activity: Activity): List<String> {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        return texts(activity.window.decorView) + (dialog?.window?.decorView?.let { texts(it) } ?: emptyList())
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun screenshot(activity: Activity, file: File): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absoluteFile
    }
}
