package com.cylerio.company.activity

import android.app.Activity
import android.app.Fragment
import android.content.Context

object NavigateBack : (Context) -> Unit {
    /**
     * An Activity goes back directly; a Fragment goes back through its host activity, which is
     * skipped when it is detached; any other context is ignored.
     */
    override fun invoke(context: Context) {
        if (context is Activity) {
            context.onBackPressed()
        } else if ((context as Any) is Fragment) {
            // Fragment is not a Context subtype, so the check goes through Any
            (context as Any as Fragment).activity?.onBackPressed()
        }
    }
}
