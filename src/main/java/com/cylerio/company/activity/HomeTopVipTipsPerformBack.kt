/*
 * A back action that calls onBackPressed when the given Context is an Activity. Any other Context
 * matches no branch, so the click does nothing.
 */
package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context

object HomeTopVipTipsPerformBack : (Context) -> Unit {
    override fun invoke(context: Context) {
        val target: Any = context
        when (target) {
            is Activity -> target.onBackPressed()
            is Fragment -> target.activity?.onBackPressed()
        }
    }

}
