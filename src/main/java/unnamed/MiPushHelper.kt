/*
 * Registers the app with Xiaomi push and sends it aliases, tags and accounts. init keeps a weak
 * reference to the context, reads the app id and key from manifest meta-data and registers. Every
 * other method returns early once that context is gone or before init runs. While enabled is
 * false, the add methods only queue their values, and flushPending later sends every queued value.
 * Once enabled is true, the add methods call MiPushClient at once. The Handler runs the delayed
 * re-registration and the retry, and stop cancels both.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import com.xiaomi.mipush.sdk.MiPushClient
import java.lang.ref.WeakReference

object MiPushHelper {
    /**
     * The reference is weak, so the helper does not keep a context alive. Once the reference is
     * cleared, every method does nothing.
     */
    private var contextRef: WeakReference<Context?>? = null

    private var enabled = false
    private val aliases: MutableList<String> = ArrayList()
    private val tags: MutableList<String> = ArrayList()
    private val accounts: MutableList<String> = ArrayList()

    private var appId: String = ""
    private var appKey: String = ""

    private val handler = Handler()

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * These getters return the live queue lists, not copies.
     */
    val pushAliases: List<String>
        get() = this.aliases

    val pushTags: List<String>
        get() = this.tags

    val pushAccounts: List<String>
        get() = this.accounts

    fun init(context: Context) {
        this.contextRef = WeakReference(context)
        val info = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // Registers only when both keys are present; otherwise appId and appKey stay empty. For
        // example, "a.b.123" is stored as "b.123" and registered as "123".
        if (info.metaData.containsKey("mi_push_key") && info.metaData.containsKey("mi_push_id")) {
            val tmpId = info.metaData.getString("mi_push_id")
            val tmpKey = info.metaData.getString("mi_push_key")
            // keep only the part after the first dot
            this.appId = tmpId!!.substring(tmpId.indexOf(".") + 1)
            this.appKey = tmpKey!!.substring(tmpKey.indexOf(".") + 1)

            // registration strips up to one more dot, the stored values stay as they are
            val id = appId.substring(appId.indexOf(".") + 1)
            val key = appKey.substring(
                appKey.indexOf(".") + 1
            )

            MiPushClient.registerPush(context, id, key)
        }
    }

    fun stop() {
        if (contextRef?.get() == null) {
            return
        }

        if (enabled) {
            MiPushClient.unregisterPush(contextRef?.get())
            // Clearing enabled here makes later add calls queue their values again.
            enabled = false
        }

        // A null token removes every pending runnable, which cancels any scheduled re-registration
        // and retry.
        handler.removeCallbacksAndMessages(null)
    }

    fun addTag(tag: String) {
        if (contextRef?.get() == null) {
            return
        }

        if (enabled) {
            MiPushClient.subscribe(contextRef?.get(), tag, null)

        } else {
            tags.add(tag)
        }
    }


    fun addAlias(alias: String) {
        if (contextRef?.get() == null) {
            return
        }

        if (enabled) {
            MiPushClient.setAlias(contextRef!!.get(), alias, null)

        } else {
            aliases.add(alias)
        }
    }

    fun addAccount(account: String) {
        if (contextRef?.get() == null) {
            return
        }

        if (enabled) {
            MiPushClient.setUserAccount(contextRef?.get(), account, null)

        } else {
            accounts.add(account)
        }
    }


    fun flushPending() {
        if (contextRef?.get() == null) {
            return
        }

        // Every queued item, in the order aliases, tags, accounts; the lists are not emptied.
        aliases.forEach { MiPushClient.setAlias(contextRef?.get(), it, null) }

        tags.forEach { MiPushClient.subscribe(contextRef?.get(), it, null) }

        accounts.forEach { MiPushClient.setUserAccount(contextRef?.get(), it, null) }
    }

    // registers the push again after two minutes
    fun scheduleFlush() {
        handler.postDelayed(Runnable {
            if (contextRef?.get() == null) {
                return@Runnable
            }

            // Strips one more dot in the same way as init, so the app registers with the same id
            // and key.
            MiPushClient.registerPush(
                contextRef?.get(), appId.substring(
                    appId.indexOf(".") + 1
                ),
                appKey.substring(appKey.indexOf(".") + 1)
            )
        }, 120000L)
    }

    // sends the pending aliases, tags and accounts after 30 seconds
    fun scheduleRetry() {
        handler.postDelayed(Runnable {
            if (contextRef?.get() == null) {
                return@Runnable
            }

            flushPending()
        }, 30000L)
    }
}
