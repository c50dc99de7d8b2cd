/*
 * Gives a back action that triggers back handling on an Activity or a platform Fragment, and does
 * nothing for other types.
 */
package com.cylerio.company.activity.wallet

import android.app.Activity
import android.app.Fragment
import android.content.Context

internal object BackPressedAction {
    val goBack: (Context) -> Unit = { context ->
        val target: Any = context
        when (target) {
            is Activity -> target.onBackPressed()
            is Fragment -> target.activity?.onBackPressed()
        }
    }
}
