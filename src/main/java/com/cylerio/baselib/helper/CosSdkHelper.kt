/*
 * Uploads images and videos to Tencent COS through one shared TransferManager held in companion
 * fields. init must run first: it stores the app id, region and bucket names and builds the
 * manager from a short-time credential provider. uploadImage and uploadVideo pick a bucket and
 * generate a unique object key, then pass both to upload. upload starts the task and posts
 * progress, the result URL or an error message to the listener on the main thread. cancel, pause
 * and resume act on the returned task, and getDisposableImageUrl rewrites a returned URL to the
 * image host.
 */
package com.cylerio.baselib.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider
import java.util.UUID

/**
 * 上传图片和视频的工具
 */
class CosSdkHelper {

  companion object {

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread whatever thread
     * the SDK reports from.
     */
    var handler = Handler(Looper.getMainLooper())

    /**
     * Null until init runs; upload dereferences it with !!.
     */
    var transferManager: TransferManager? = null

    /**
     * Filled by init and read at each upload, so the values from the latest init call apply.
     */
    var APP_ID = ""
    var REGION = ""
    var BUCKET_IMAGE = ""
    var BUCKET_VIDEO = ""

    fun init(
      context: Context,
      appId: String,
      region: String,
      bucketImage: String,
      bucketVideo: String,
      secretId: String,
      secretKey: String,
      isDebug: Boolean
    ) {

      APP_ID = appId
      REGION = region
      BUCKET_IMAGE = bucketImage
      BUCKET_VIDEO = bucketVideo

      val configBuilder = CosXmlServiceConfig.Builder()
        .setAppidAndRegion(APP_ID, REGION)
        .setDebuggable(isDebug)
        .builder()

      val cosXmlService = CosXmlService(
        context, configBuilder,
        ShortTimeCredentialProvider(secretId, secretKey, 300)
      )

      val transferConfig = TransferConfig.Builder().build()
      transferManager = TransferManager(cosXmlService, transferConfig)
    }

    fun uploadImage(srcPath: String, listener: OnUploadListener?): COSXMLUploadTask {
      // The bucket is "name-appid": for example, BUCKET_IMAGE "img" gives "img-<APP_ID>".
      val bucket = "$BUCKET_IMAGE-$APP_ID"
      val cosPath = getCosPath(srcPath, BUCKET_IMAGE)
      return upload(bucket, srcPath, cosPath, listener)
    }

    fun uploadVideo(srcPath: String, listener: OnUploadListener?): COSXMLUploadTask {
      val bucket = "$BUCKET_VIDEO-$APP_ID"
      val cosPath = getCosPath(srcPath, BUCKET_VIDEO)
      return upload(bucket, srcPath, cosPath, listener)
    }

    /**
     * Object key is the bucket name, current millis, a random UUID and source extension, e.g.
     * "img-1593005273009-<uuid>.png". Uploads in the same millisecond still get distinct keys.
     * A path without a dot puts the whole path after the dot.
     */
    private fun getCosPath(srcPath: String, name: String) =
      "$name-${System.currentTimeMillis()}-${UUID.randomUUID()}.${srcPath.substringAfterLast(".")}"

    private fun upload(
      bucket: String,
      srcPath: String,
      cosPath: String,
      listener: OnUploadListener?
    ): COSXMLUploadTask {

      // Only logs here; without init, the !! below then throws NullPointerException.
      if (transferManager == null) {
        Log.e("CosSdkHelper", "未初始化")
      }
      val task: COSXMLUploadTask =
        transferManager!!.upload(bucket, cosPath, srcPath, null)
      task.setCosXmlProgressListener { complete: Long, target: Long ->
        handler.post {
          listener?.onProgress(complete, target)
        }
      }
      task.setCosXmlResultListener(object : CosXmlResultListener {
        override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
          // A null result yields an empty URL.
          handler.post { listener?.onSuccess(result?.accessUrl.orEmpty()) }
        }

        override fun onFail(
          request: CosXmlRequest?,
          exception: CosXmlClientException?,
          serviceException: CosXmlServiceException?
        ) {
          handler.post {
            // The client exception message wins; otherwise the service message is used, or an
            // empty string if neither is present.
            listener?.onFail(
              exception?.errorMessage ?: serviceException?.errorMessage.orEmpty()
            )
          }
        }
      })
      // Keep this task to call cancel, pause or resume on it later.
      return task
    }

    fun cancel(task: COSXMLUploadTask) {
      task.cancel()
    }

    fun pause(task: COSXMLUploadTask) {
      task.pause()
    }

    fun resume(task: COSXMLUploadTask) {
      task.resume()
    }


    /**
     * eg:
     * "https://bucket-1000000000.cos.ap-nanjing.myqcloud.com/
     * bucket-1593005273009.png"
     *
     * "https://bucket-1000000000.image.myqcloud.com/
     * bucket-1593005273009.png"
     */
    fun getDisposableImageUrl(url: String): String =
      url.replace(".cos.$REGION.", ".image.")
  }

  /**
   * Every method is invoked through handler.post, so it runs on the main thread.
   */
  interface OnUploadListener {
    fun onProgress(complete: Long, target: Long)
    fun onSuccess(url: String)
    fun onFail(errMsg: String)
  }

}
