/*
 * Passes the action bar's context to a supplied callback when the view is clicked.
 */
package com.cylerio.company.activity

import android.content.Context
import android.view.View
import com.cylerio.baselib.activity.interfaces.IActionBar

class BackClickListener(val bar: IActionBar, val action: (Context) -> Unit): View.OnClickListener {

    override fun onClick(it: View) {
        action(bar.actionBar.context)
    }
}
