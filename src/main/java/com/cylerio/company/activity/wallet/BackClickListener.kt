/*
 * On each click, takes the context of the given action bar's view and passes it to the supplied
 * action.
 */
package com.cylerio.company.activity.wallet

import android.content.Context
import android.view.View
import com.cylerio.baselib.activity.interfaces.IActionBar

class BackClickListener(private val bar: IActionBar, private val action: (Context) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        val context = bar.actionBar.context
        action(context)
    }
}
