package com.cylerio.baselib.helper

class ImageFolder {

  var dir: String? = null
    set(value) {
      field = value
      // Null or empty dir shows as "全部图片"; otherwise name is dir after its last "/". A dir
      // with no "/" is used whole.
      name = if (value.isNullOrEmpty()) "全部图片"
      else value.substring(value.lastIndexOf("/") + 1)
    }

  var firstImagePath: String? = null

  var name: String? = null
    private set

  var count = 0
  var isSelect = false

}
