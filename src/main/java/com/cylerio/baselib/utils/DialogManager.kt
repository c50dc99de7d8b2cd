/*
 * Holds one process-wide deque of Dialog instances, shared by every caller.
 */
package com.cylerio.baselib.utils

import android.app.Dialog

import java.util.ArrayDeque

object DialogManager {

    val deque = ArrayDeque<Dialog>()
}
