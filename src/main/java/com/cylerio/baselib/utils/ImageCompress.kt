/*
 * Compresses an image file in place. It reads the EXIF orientation, scales images wider than 1080
 * px down to that width, rotates them upright and rewrites the file as JPEG aimed at 500 KB or
 * less. compress does the decode and transform steps, then passes the bitmap to saveImage, which
 * lowers JPEG quality until the size fits and overwrites the original path. Errors are only
 * printed and the same path is always returned, so the caller cannot tell from the result whether
 * the file changed.
 */
package com.cylerio.baselib.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Created to：图片压缩工厂类
 */
class ImageCompress {
    companion object {
        // 图片压缩
        fun compress(filePath: String): File {
            try {
                val exif = ExifInterface(filePath)
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                // Only the three plain rotations are mapped. Mirrored, normal or undefined
                // orientations give 0, so no rotation is applied.
                val rotation = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                    else -> 0f
                }

                val opts = BitmapFactory.Options()
                opts.inJustDecodeBounds = true
                // With inJustDecodeBounds set, this call only fills outWidth and outHeight and
                // allocates no pixels.
                BitmapFactory.decodeFile(filePath, opts)

                // 目标图片的最大宽度
                val maxWidth = 1080
                if (opts.outWidth > maxWidth) {
                    val be = opts.outWidth / maxWidth.toFloat()
                    val targetWidth = (opts.outWidth / be).toInt()
                    val targetHeight = (opts.outHeight / be).toInt()

                    // Example: a 4000x3000 image gives be ≈ 3.704, a target of 1080x810 and
                    // inSampleSize (4.204).toInt() = 4. The decoder then yields 1000x750, and the
                    // matrix below scales it by 1.08 to reach the exact target.
                    opts.inSampleSize = (be + 0.5f).toInt()
                    opts.inDither = false
                    opts.inPreferredConfig = null
                    opts.inJustDecodeBounds = false

                    val photo: Bitmap = BitmapFactory.decodeFile(filePath, opts)
                    val width = photo.width
                    val height = photo.height
                    val scaleWidth = targetWidth.toFloat() / width
                    val scaleHeight = targetHeight.toFloat() / height

                    // 缩放与旋转矩阵
                    val matrix = Matrix()
                    matrix.postScale(scaleWidth, scaleHeight)
                    // Rotation is posted after scaling, so width and height swap for 90 and 270
                    // degrees: a 1080x810 result becomes 810x1080.
                    if (rotation != 0f) matrix.postRotate(rotation)

                    // 创建新图
                    val bitmap = Bitmap.createBitmap(photo, 0, 0, width, height, matrix, false)
                    saveImage(filePath, bitmap, 500)
                    if (!bitmap.isRecycled) bitmap.recycle()
                } else {
                    // Images no wider than 1080 are decoded at full size, rotated per EXIF and re-encoded.
                    opts.inJustDecodeBounds = false
                    val src: Bitmap = BitmapFactory.decodeFile(filePath, opts)
                    val matrix = Matrix()
                    if (rotation != 0f) matrix.postRotate(rotation)
                    val bmp: Bitmap = Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, false)
                    saveImage(filePath, bmp, 500)
                    if (!bmp.isRecycled) bmp.recycle()
                    if (!src.isRecycled) src.recycle()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returned whether or not decoding and saving succeeded, pointing at the original
            // path.
            return File(filePath)
        }

        // 保存图片
        private fun saveImage(path: String, bmp: Bitmap?, maxSize: Long): File? {
            // The parent directory is taken up to the last '/'. A path without '/' makes substring
            // throw, and compress's catch only prints that exception.
            val file = File(path.substring(0, path.lastIndexOf("/")))
            if (!file.exists()) {
                if (!file.mkdirs()) return null
            }

            val bos = ByteArrayOutputStream()
            // 质量压缩：每次减少4%的质量，直到不超过maxSize(KB)
            var options = 85
            bmp!!.compress(Bitmap.CompressFormat.JPEG, options, bos)
            // Sizes are compared in whole KB, so up to 500 KB plus 1023 bytes passes. Quality
            // steps 85, 81, …, 5, 1 and stops at 1 even if the output is still too large.
            while (bos.toByteArray().size / 1024 > maxSize && options > 4) {
                bos.reset()
                options -= 4
                bmp.compress(Bitmap.CompressFormat.JPEG, options, bos)
            }

            try {
                // Overwrites the source file. An IOException here is only printed, and the File is
                // still returned.
                val fos = FileOutputStream(path)
                fos.write(bos.toByteArray())
                fos.flush()
                fos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return File(path)
        }
    }
}
