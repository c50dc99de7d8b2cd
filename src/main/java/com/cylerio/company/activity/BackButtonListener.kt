/*
 * Forwards a click to the supplied callback, passing it the context of the action bar's own view.
 */
package com.cylerio.company.activity

import android.content.Context
import android.view.View

import com.cylerio.baselib.activity.interfaces.IActionBar

class BackButtonListener(private val actionBar: IActionBar,private val goBack: (Context) -> Unit): View.OnClickListener {
    override fun onClick(v: View?) {
        goBack(actionBar.actionBar.context)
    }
}
