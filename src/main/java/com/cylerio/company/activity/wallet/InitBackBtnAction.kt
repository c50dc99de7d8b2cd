/*
 * Back-button action: an Activity context gets onBackPressed; otherwise, for a Fragment, its host
 * activity gets onBackPressed when attached; anything else does nothing.
 */
package com.cylerio.company.activity.wallet

import android.app.Activity
import android.app.Fragment
import android.content.Context

object InitBackBtnAction : (Context) -> Unit {

    override fun invoke(context: Context) {
        goBack(context)
    }

    private fun goBack(context: Context) {
        if (context is Activity) {
            context.onBackPressed()
        } else if ((context as Any) is Fragment) {
            (context as Any as Fragment).activity?.onBackPressed()
        }
    }
}
