/*
 * Holds an image path and whether the user has selected it.
 */
package com.cylerio.baselib.helper

data class PickImage(
  var path: String,
  var isSelect: Boolean
)
