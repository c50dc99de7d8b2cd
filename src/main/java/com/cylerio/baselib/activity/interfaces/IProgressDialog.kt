/*
 * Declares the ProgressDialog that showProgress and dismissProgress control.
 */
package com.cylerio.baselib.activity.interfaces

import com.cylerio.baselib.weight.ProgressDialog

interface IProgressDialog {
    val progressDialog: ProgressDialog
}
