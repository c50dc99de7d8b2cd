/*
 * Extensions that show or dismiss a DialogFragment without a normal commit after the
 * FragmentManager has saved its state, and that refuse to show under a tag whose dialog is already
 * on screen.
 */
package com.cylerio.baselib.fragment

import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import com.growingio.android.sdk.autoburry.VdsAgent

fun DialogFragment.safeShow(fragmentManager: FragmentManager, tag: String = this::class.java.simpleName): Boolean {
    var backStackAdded = false
    //先获取 dialog fragment
    val dialogFragment = fragmentManager.findFragmentByTag(tag)
    //如果存在 dialog fragment
    if ((null != dialogFragment) && (dialogFragment.isAdded || dialogFragment.isRemoving() || dialogFragment.isVisible)) {
        // Returns false at once if the found fragment is not a DialogFragment or has no dialog; a
        // dialog that is showing also ends in false.
        backStackAdded = (dialogFragment as? DialogFragment)?.dialog?.isShowing ?: return false
    }
    if (!backStackAdded) {
        // After state is saved, show() would commit and throw, so the fragment is added with
        // commitAllowingStateLoss instead.
        if (fragmentManager.isStateSaved) {
            val fragmentTransaction = fragmentManager.beginTransaction()
            VdsAgent.onFragmentTransactionAdd(fragmentTransaction, this, tag, fragmentTransaction.add(this, tag))

            fragmentTransaction.commitAllowingStateLoss()
        } else {
            this.show(fragmentManager, tag)
            VdsAgent.showDialogFragment(this, fragmentManager, tag)
        }
    } else {
        return false
    }
    return true

}

fun DialogFragment.safeDismiss() {
    if (isStateSaved) {
        dismissAllowingStateLoss()
    } else {
        dismiss()
    }
}
