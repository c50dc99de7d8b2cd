/*
 * A back-navigation function object: invoking it calls navigateBack, which calls onBackPressed on
 * the context when it is an Activity, or on a Fragment's host activity.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context

object BackNavigator : (Context) -> Unit {

    override operator fun invoke(context: Context) {
        navigateBack(context)
    }

    fun navigateBack(context: Context) {
        val target: Any = context
        when (target) {
            is Activity -> target.onBackPressed()
            is Fragment -> target.activity?.onBackPressed()
        }
    }

}
