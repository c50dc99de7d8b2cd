/*
 * Tag strings for the alert dialog and the progress dialog.
 */
package com.cylerio.baselib.constant

/**
 *
 * UI构建过程中的相关常量
 *
 */

const val ALERT_DIALOG_TAG = "alert_dialog_tag"

const val PROGRESS_DIALOG_TAG = "progress_dialog_tag"
