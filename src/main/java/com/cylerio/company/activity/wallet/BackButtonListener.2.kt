/*
 * Wraps a click so it runs a Context action with the context of the given action bar's view.
 */
package com.cylerio.company.activity.wallet

import android.content.Context
import android.view.View

import com.cylerio.baselib.activity.interfaces.IActionBar

internal class BackButtonListener(private val actionBar: IActionBar, private val action: (Context) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        action(actionBar.actionBar.context)
    }
}
