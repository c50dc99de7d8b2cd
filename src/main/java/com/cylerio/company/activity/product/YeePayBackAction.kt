/*
 * Back-button action for YeePayActivity: invoking it with a context calls onBackPressed when that
 * context is an Activity, and does nothing for a context matching neither branch.
 */
package com.cylerio.company.activity.product

import android.app.Activity
import android.app.Fragment
import android.content.Context

class YeePayBackAction : (Context) -> Unit {

    companion object {
        val instance = YeePayBackAction()
    }

    fun navigateBack(context: Context) {
        when(context) {
            is Activity -> context.onBackPressed()
            is Fragment -> context.activity?.onBackPressed()
        }
    }

    override fun invoke(context: Context) {
        navigateBack(context)
    }
}
