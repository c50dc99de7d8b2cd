/*
 * Opens a WorkbenchDialog on click, telling it whether the order-tracking child is current, and
 * routes its menu taps to a WorkbenchMenuClickListener that reaches back to this fragment.
 */
package com.cylerio.company.fragment

import android.view.View
import unnamed.WorkbenchDialog

class WorkbenchMoreClickListener(val fragment: OrderFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val workbenchDialog = WorkbenchDialog(fragment.activity!!,
            fragment.currentFragment == fragment.acceptOrderFragment)
        workbenchDialog.clickListener = WorkbenchMenuClickListener(workbenchDialog, this)
        workbenchDialog.show()
    }
}
