/*
 * Click listener that reads the action bar's context at click time and hands it to the supplied
 * back callback.
 */
package com.cylerio.company.activity

import android.content.Context
import android.view.View
import com.cylerio.baselib.activity.interfaces.IActionBar

class VersionInfoBackListener(private val bar: IActionBar, private val goBack: (Context) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        goBack.invoke(bar.actionBar.context)
    }
}
