/*
 * Puts the follow-up text field into editing state: it takes focus, the cursor moves past the
 * existing text (12 characters gives selection 12), and the soft keyboard is requested for the
 * same field.
 */
package com.cylerio.company.activity

import android.widget.EditText
import com.cylerio.baselib.utils.showSoftInput
import com.cylerio.company.R

internal class FollowTextFocusRunnable(private val outer: OrderDetailActivityV2) : Runnable {

    private val activity: OrderDetailActivityV2
        get() = outer

    override fun run() {
        activity.findViewById<EditText>(R.id.et_follow_text).requestFocus()
        activity.findViewById<EditText>(R.id.et_follow_text).setSelection(activity.findViewById<EditText>(R.id.et_follow_text).length())
        activity.showSoftInput(activity.findViewById<EditText>(R.id.et_follow_text))
    }
}
