/*
 * Plain holders for a scanned picture path and for one picture folder with its cover, count and
 * list.
 */
package com.cylerio.baselib.utils.image

/**
 * 一张本地图片
 */
class LocalMedia(var path: String)

/**
 * 本地图片目录：目录名、首张图片（封面）、图片数与图片列表；isSelect为目录列表中的选中状态
 */
class LocalMediaFolder {
    var name: String = ""
    var path: String = ""
    var firstImagePath: String? = null
    var imageNum: Int = 0
    var isSelect: Boolean = false
    var images: MutableList<LocalMedia> = ArrayList()
}
