/*
 * Keeps a process-wide stack of live activities in creation order. The top is the newest, and it
 * can finish activities by class or all at once. Pairing each addActivity with a removeActivity
 * keeps the stack free of finished activities.
 */
package com.cylerio.baselib.utils

import android.app.Activity
import java.util.Stack

/**
 * Activity栈管理：BaseActivity在onCreate时入栈、onDestroy时出栈，栈顶为当前Activity
 */
object HZActivityManager {

    private val activityStack = Stack<Activity>()

    /**
     * 当前Activity（最后入栈的），栈空时为null
     */
    val currentActivity: Activity?
        get() = if (activityStack.isEmpty()) null else activityStack.lastElement()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * 结束指定类的所有Activity
     */
    fun finishActivity(cls: Class<*>) {
        // Filtering first gives a separate list to walk, so the stack can be changed inside the
        // loop. The class must match exactly, so subclasses of cls are left alone.
        activityStack.filter { it.javaClass == cls }.forEach {
            activityStack.remove(it)
            it.finish()
        }
    }

    /**
     * 结束所有Activity
     */
    fun finishAllActivity() {
        // The stack is copied and cleared before any finish call, so later removeActivity calls
        // for these activities find nothing left to remove.
        val all = activityStack.toList()
        activityStack.clear()
        all.forEach { it.finish() }
    }
}
