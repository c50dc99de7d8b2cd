/*
 * Callback receiving the path of the tapped image when the picker allows one selection.
 */
package com.cylerio.baselib.adapter

interface OnSelectOneImageListener {
    fun onSelectOneImage(path: String)
}
