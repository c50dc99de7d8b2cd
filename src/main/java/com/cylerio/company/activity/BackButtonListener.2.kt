/*
 * Forwards each click to the supplied back handler, passing the context of the host's action bar.
 */
package com.cylerio.company.activity

import android.content.Context
import android.view.View
import com.cylerio.baselib.activity.interfaces.IActionBar

class BackButtonListener(private val bar: IActionBar, private val onBack: (Context) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        val ctx = bar.actionBar.context
        onBack(ctx)
    }
}
