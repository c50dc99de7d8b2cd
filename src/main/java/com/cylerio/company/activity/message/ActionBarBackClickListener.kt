/*
 * Wraps a lambda that takes a Context as a click listener; each click passes in the context of the
 * bar's action bar view.
 */
package com.cylerio.company.activity.message

import android.content.Context
import android.view.View
import com.cylerio.baselib.activity.interfaces.IActionBar

class ActionBarBackClickListener(private val bar: IActionBar, private val action: (Context) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action(bar.actionBar.context)
    }
}
