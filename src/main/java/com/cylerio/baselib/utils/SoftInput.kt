/*
 * Shows and hides the soft keyboard through InputMethodManager. There are forms taking an
 * Activity, a Context plus View, and Activity extensions, and all of them route into the two
 * Context-plus-View functions.
 */
package com.cylerio.baselib.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 隐藏软键盘：取当前焦点View，没有焦点时取DecorView
 */
fun hideSoftInput(activity: Activity) {
    // DecorView is the fallback because hiding needs a window token, and the decor view always
    // belongs to the activity's window.
    hideSoftInput(activity, activity.currentFocus ?: activity.window.decorView)
}

/**
 * 隐藏指定View弹出的软键盘
 */
fun hideSoftInput(context: Context, view: View) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flags 0 means the keyboard is hidden however it was shown.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Without the JvmName, this extension would compile to the same static signature as
 * hideSoftInput(Activity) above and clash with it.
 */
@JvmName("hideActivitySoftInput")
fun Activity.hideSoftInput() = hideSoftInput(this)

/**
 * The cast makes the call resolve to the Context-and-View function rather than to this extension.
 */
fun Activity.hideSoftInput(view: View) = hideSoftInput(this as Context, view)

/**
 * 为当前焦点View弹出软键盘；没有焦点View时不弹出
 */
fun showSoftInput(activity: Activity) {
    activity.currentFocus?.let { showSoftInput(activity, it) }
}

/**
 * 让View取得焦点并弹出软键盘
 */
fun showSoftInput(context: Context, view: View) {
    // Focus is requested first so that the keyboard opens for this view.
    view.requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

fun Activity.showSoftInput(view: View) = showSoftInput(this as Context, view)
