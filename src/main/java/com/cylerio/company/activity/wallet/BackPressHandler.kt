/*
 * Sends a back press to the activity behind the given context; a context of any other kind is
 * ignored.
 */
package com.cylerio.company.activity.wallet

import android.app.Activity
import android.app.Fragment
import android.content.Context

object BackPressHandler {

    fun goBack(context: Context) {
        val target: Any = context
        when (target) {
            is Activity -> target.onBackPressed()
            is Fragment -> target.activity?.onBackPressed()
        }
    }
}
