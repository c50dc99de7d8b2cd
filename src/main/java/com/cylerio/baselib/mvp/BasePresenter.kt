/*
 * Base presenter that pairs an IView with a weakly held host (Activity, Fragment or View) and
 * hands out the view only while that host can still show it. Subclasses read view. It yields null
 * once the host has been collected, is finishing or hidden, or is of another type. setView
 * replaces the held view.
 */
package com.cylerio.baselib.mvp

import android.app.Activity
import android.support.v4.app.Fragment
import android.view.View
import java.lang.ref.WeakReference

abstract class BasePresenter<T : IView> {

    /**
     * The host is held weakly so the presenter does not keep it alive. Once it is collected, get()
     * returns null and the view getter falls through to null.
     */
    private val weakReference: WeakReference<Any?>
    private var currentView: T? = null
        private set

    constructor(weak: Any?, view: T) {
        this.weakReference = WeakReference(weak)
        this.currentView = view
    }

    protected fun setView(view: T?) {
        currentView = view
    }

    // Returns the view only while its host (Activity, Fragment or View) can still show it
    val view: T? get() {

        val activeView = weakReference.get()

        try {

            if (activeView is Activity) {

                if (!activeView.isFinishing)
                    return currentView
            } else if (activeView is Fragment) {

                val fragment = activeView

                if (fragment.activity != null) {

                    val activity = fragment.activity

                    // A Fragment host counts only when all of these hold: it is attached to a
                    // non-finishing Activity, added, not hidden, has userVisibleHint set and is
                    // not detached. Failing any one of them returns null.
                    if (activity != null && !activity.isFinishing
                            && fragment.isAdded && !fragment.isHidden
                            && fragment.userVisibleHint && !fragment.isDetached)
                        return currentView
                }
            } else if (activeView is View) { return currentView }

        } catch (e: Exception) { return null }

        // A null host, or any host that is not an Activity, Fragment or View, ends here.
        return null
    }
}
