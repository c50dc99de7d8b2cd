/*
 * Shared singleton whose goBack presses back on an Activity or on a Fragment's host activity and
 * ignores any other object.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context

class VersionInfoBackBtn {

    companion object {
        val instance: VersionInfoBackBtn = VersionInfoBackBtn()
    }

    fun goBack(context: Context) {
        val target: Any = context
        if (target is Activity) {
            target.onBackPressed()
        } else if (target is Fragment) {
            // A detached fragment has no activity, so nothing happens.
            target.activity?.onBackPressed()
        }
    }
}
