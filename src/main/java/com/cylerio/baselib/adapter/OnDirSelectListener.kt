/*
 * Callback receiving the folder a user taps in the directory picker, before its selection flag is
 * updated.
 */
package com.cylerio.baselib.adapter

import com.cylerio.baselib.utils.image.LocalMediaFolder

interface OnDirSelectListener {

    fun onDirSelected(dir: LocalMediaFolder)
}
