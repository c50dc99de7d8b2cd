/*
 * Every entry point ends in createIntent. start, launch and the vararg overloads forward to
 * startActivity, while start with a request code and startForResult forward to
 * startActivityForResult. createIntent adds NEW_TASK when the context is not an Activity, then
 * puts each pair as an extra through putExtra, which picks the Intent overload by the value's
 * runtime type.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Starts screens with their extras given as `"key" to value` pairs (the Anko internals form):
 * each value is put into the intent by its type (arrays and lists as Serializable), a null value as a
 * null Serializable.
 * start/launch are the same as startActivity; a request code starts the screen for a result.
 */
object ActivityLauncher {

    @JvmStatic
    fun startActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
            ctx.startActivity(createIntent(ctx, activity, params))

    @JvmStatic
    @JvmName("startActivityWith")
    fun startActivity(ctx: Context, activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
            startActivity(ctx, activity, params)

    @JvmStatic
    fun start(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
            startActivity(ctx, activity, params)

    @JvmStatic
    @JvmName("startWith")
    fun start(ctx: Context, activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
            startActivity(ctx, activity, params)

    /**
     * The request code is passed on unchanged to startActivityForResult.
     */
    @JvmStatic
    fun start(act: Activity, activity: Class<out Activity>, requestCode: Int, vararg params: Pair<String, Any?>) =
            startActivityForResult(act, activity, requestCode, params)

    @JvmStatic
    fun launch(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
            startActivity(ctx, activity, params)

    @JvmStatic
    @JvmName("launchWith")
    fun launch(ctx: Context, activity: Class<out Activity>, vararg params: Pair<String, Any?>) =
            startActivity(ctx, activity, params)

    @JvmStatic
    fun startForResult(act: Activity, activity: Class<out Activity>, requestCode: Int,
                       params: Array<out Pair<String, Any?>> = emptyArray()) =
            startActivityForResult(act, activity, requestCode, params)

    @JvmStatic
    fun startActivityForResult(act: Activity, activity: Class<out Activity>, requestCode: Int,
                               params: Array<out Pair<String, Any?>>) =
            act.startActivityForResult(createIntent(act, activity, params), requestCode)

    @JvmStatic
    fun createIntent(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, activity)
        // Outside an activity there is no task to start the screen in.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Extras are put in array order, so for a repeated key the last pair wins.
        params.forEach { (key, value) -> putExtra(intent, key, value) }
        return intent
    }

    private fun putExtra(intent: Intent, key: String, value: Any?) {
        // Branch order decides the overload. A String matches CharSequence before Serializable. A
        // Bundle matches before Parcelable, and a class that is both Parcelable and Serializable
        // is stored as Parcelable. A Byte has no branch of its own and is stored as Serializable.
        when (value) {
            // A null value is stored as a null Serializable, so the key exists and reads back as
            // null.
            null -> intent.putExtra(key, null as Serializable?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Char -> intent.putExtra(key, value)
            is Short -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
}
