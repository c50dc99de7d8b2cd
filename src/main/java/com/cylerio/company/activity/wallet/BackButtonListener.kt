/*
 * Click listener that passes the action bar's context to a caller-supplied action, so the caller
 * decides what a back press does.
 */
package com.cylerio.company.activity.wallet

import android.content.Context
import android.view.View
import com.cylerio.baselib.activity.interfaces.IActionBar

class BackButtonListener(private val bar: IActionBar,
                         private val action: (Context) -> Unit) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        bar.actionBar.context.let(action)
    }
}
