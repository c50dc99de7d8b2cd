/*
 * Configures and launches ImagePickerActivity for a result, then reads back the image paths it
 * returns. A caller builds an instance with build { ... } and calls open. open starts the activity
 * with the count, crop flag and crop ratio as extras under the TAG_ keys. Later, the caller passes
 * the result Intent to getImages.
 */
package com.cylerio.baselib.helper

import android.app.Activity
import android.content.Intent

import com.cylerio.baselib.activity.ImagePickerActivity

import unnamed.ActivityLauncher

/**
 * 图片选择
 */
class ImagePicker private constructor(builder: Builder) {

  val activity = builder.activity
  private val reqCode = builder.reqCode
  private val selectCount = builder.selectCount
  val needCrop = builder.needCrop
  val ratioX = builder.ratioX
  val ratioY = builder.ratioY


  companion object {

    val TAG_SELECT_COUNT = "tag_select_count"
    val TAG_SELECT_LIST = "selectImageList"
    val TAG_SELECT_CAMERA = "selectImageCamera"
    val TAG_NEED_CROP = "tag_need_crop"
    val TAG_CROP_RATIOX = "tag_crop_ratioX"
    val TAG_CROP_RATIOY = "tag_crop_ratioY"

    /**
     * activity is lateinit, so a block that does not set it makes the ImagePicker constructor
     * throw.
     */
    fun build(init: Builder.() -> Unit) = Builder(init).build()


    fun getImages(data: Intent): ArrayList<String> {
      val list = arrayListOf<String>()
      // A non-empty camera path becomes the only entry; otherwise the list extra is used.
      data.getStringExtra(TAG_SELECT_CAMERA)?.takeIf {
        it.isNotEmpty()
      }?.apply {
        list.add(this)
      } ?: kotlin.run {
        list.addAll(data.getStringArrayListExtra(TAG_SELECT_LIST))
      }
      return list
    }
  }


  class Builder private constructor() {

    lateinit var activity: Activity
    /**
     * Defaults are up to 9 images, request code 0x99, no crop and a 9:16 ratio.
     */
    var selectCount: Int = 9
    var reqCode: Int = 0x99
    var needCrop = false
    var ratioX = 9
    var ratioY = 16

    constructor(init: Builder.() -> Unit) : this() {
      init()
    }

    /**
     * Each setter runs its lambda on the builder and returns the builder for chaining.
     */
    inline fun activity(init: Builder.() -> Activity) = apply { activity = init() }

    inline fun selectCount(init: Builder.() -> Int) = apply { selectCount = init() }

    inline fun reqCode(init: Builder.() -> Int) = apply { reqCode = init() }

    inline fun needCrop(init: Builder.() -> Boolean) = apply { needCrop = init() }

    inline fun ratioX(init: Builder.() -> Int) = apply { ratioX = init() }
    inline fun ratioY(init: Builder.() -> Int) = apply { ratioY = init() }


    fun build() = ImagePicker(this)
  }

  fun open() {
    ActivityLauncher.startForResult(
      activity,
      ImagePickerActivity::class.java, reqCode,
      arrayOf(
        TAG_SELECT_COUNT to selectCount,
        TAG_NEED_CROP to needCrop,
        TAG_CROP_RATIOX to ratioX,
        TAG_CROP_RATIOY to ratioY
      )
    )

  }

}
