/*
 * Runs a Context action on click, passing the context of the given bar's action bar, as the back
 * button with NavigateBack does.
 */
package com.cylerio.company.activity

import android.content.Context
import android.view.View

import com.cylerio.baselib.activity.interfaces.IActionBar

class BackClickListener(private val bar: IActionBar,
                        private val action: (Context) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = bar.actionBar.context
        action.invoke(context)
    }
}
