/*
 * On each click, takes the context of the action bar's bar view and passes it to the supplied
 * navigation function.
 */
package com.cylerio.company.activity

import android.content.Context
import android.view.View

import com.cylerio.baselib.activity.interfaces.IActionBar

class BackButtonListener(private val actionBar: IActionBar, private val navigator: (Context) -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        val context: Context = actionBar.actionBar.context
        navigator(context)
    }
}
