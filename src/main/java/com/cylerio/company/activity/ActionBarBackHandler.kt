/*
 * Hands the back press to an Activity directly, or to the Activity hosting an
 * android.app.Fragment; any other Context is ignored and nothing happens.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context

object ActionBarBackHandler : (Context) -> Unit {
    override fun invoke(context: Context) {
        goBack(context)
    }

    private fun goBack(context: Context) {
        if (context is Activity) {
            context.onBackPressed()
        } else {
            (context as? Fragment)?.run {
                activity?.onBackPressed()
            }
        }
    }
}
