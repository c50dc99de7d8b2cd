/*
 * Function object that triggers a back press for a Context: the Activity's own onBackPressed, a
 * Fragment's host activity's, otherwise nothing.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context

internal object BackButtonAction : (Context) -> Unit {

    override fun invoke(context: Context) {
        goBack(context)
    }

    private fun goBack(context: Context) {
        when {
            context is Activity -> context.onBackPressed()
            context is Fragment -> context.activity?.onBackPressed()
        }
    }

}
