/*
 * Uploads photos and videos to two cloud storage buckets through separate UploadManager instances,
 * signing each task with a stored authorization string and reporting progress, success and failure
 * to caller listeners on the main thread. The shared instance is built lazily, and its constructor
 * reads the context set by init, so init must run before instance or setSign is used. setSign
 * saves both signatures and also pushes them into the live instance. A video upload chains into a
 * cover image upload and reports both URLs together only after both succeed.
 */
package com.cylerio.baselib.helper

import android.content.Context
import android.os.Handler
import com.tencent.upload.Const
import com.tencent.upload.UploadManager
import com.tencent.upload.task.IUploadTaskListener
import com.tencent.upload.task.ITask
import com.tencent.upload.task.VideoAttr
import com.tencent.upload.task.data.FileInfo
import com.tencent.upload.task.impl.PhotoUploadTask
import com.tencent.upload.task.impl.VideoUploadTask

class IVUploadHelper {

    /**
     * Authorization attached to every photo task; an empty value makes uploadImage fail before
     * anything is submitted.
     */
    private var mSignImage: String
    private var mSignVideo: String

    /**
     * Bound to the main looper of the application context, so every listener callback below runs
     * on the main thread, whichever thread the upload SDK calls back on.
     */
    private var mUIHandler: Handler
    private var mUploadManagerI: UploadManager
    private var mUploadManagerV: UploadManager

    private object Holder {
        val INSTANCE = IVUploadHelper()
    }

    constructor() {
        // Signatures are read here at construction; setSign also updates them on this instance.
        val sp = mCtx.getSharedPreferences(TAG_SIGN_NAME, Context.MODE_PRIVATE)
        // A missing key yields an empty string, which the upload methods treat as having no
        // signature yet.
        mSignImage = sp.getString(TAG_SIGN_I, "")
        mSignVideo = sp.getString(TAG_SIGN_V, "")
        mUploadManagerI = UploadManager(mCtx, APP_ID, Const.FileType.Photo, "qcloudphoto")
        mUploadManagerI.setConnectTimeOut(20)
        mUploadManagerV = UploadManager(mCtx, APP_ID, Const.FileType.Video, "qcloudvideo")
        mUIHandler = Handler(mCtx.mainLooper)
    }

    fun uploadImage(imagePath: String, listener: ImageUploadListener?) {
        if (imagePath.isEmpty()) {
            mUIHandler.post {
                listener?.onFailed("图片路径无效，请重传")
            }
            return
        }
        val imageUploadTask = PhotoUploadTask(imagePath)
        imageUploadTask.setUploadListener(object : IUploadTaskListener {
            override fun onUploadProgress(totalSize: Long, recvDataSize: Long) {
                mUIHandler.post {
                    listener?.onProgress(totalSize, recvDataSize)
                }
            }

            override fun onUploadFailed(code: Int, msg: String) {
                mUIHandler.post {
                    listener?.onFailed(msg)
                }
            }

            override fun onUploadSucceed(fileInfo: FileInfo) {
                val mUrlTwo = fileInfo.url
                var mUrlTwoHttps = mUrlTwo
                if (mUrlTwo.contains("http://")) {
                    mUrlTwoHttps = mUrlTwo.replace("http://", "https://")
                }
                val finalUrlTwoHttps = mUrlTwoHttps
                mUIHandler.post {
                    listener?.onSuccess(finalUrlTwoHttps)
                }
            }

            override fun onUploadStateChange(taskState: ITask.TaskState) {
                // A FAILED state change posts its own fixed failure message, separately from the
                // message passed to onUploadFailed.
                if (taskState == ITask.TaskState.FAILED) {
                    mUIHandler.post {
                        listener?.onFailed("上传失败")
                    }
                }
            }
        })

        imageUploadTask.setBucket(BUCKET_I)
        // The listener and bucket are set before this check, but with no signature the task is
        // dropped and never handed to the manager.
        if (mSignImage.isEmpty()) {
            mUIHandler.post {
                listener?.onFailed("上传失败，请稍后再试")
            }
            return
        }
        imageUploadTask.setAuth(mSignImage)
        // A false return means the manager did not take the task, which is reported as a failure;
        // otherwise results arrive only through the listener above.
        if (!mUploadManagerI.upload(imageUploadTask)) {
            mUIHandler.post {
                listener?.onFailed("上传失败，请稍后再试")
            }
            return
        }
    }

    fun uploadVideo(videoPath: String, coverImagePath: String, listener: VideoUploadListener?) {
        // Both paths are required up front because a successful video upload is always followed by
        // a cover upload.
        if (videoPath.isEmpty() || coverImagePath.isEmpty()) {
            mUIHandler.post {
                listener?.onFailed("视频或封面路径无效，请重传")
            }
            return
        }
        val attr = VideoAttr()
        attr.isCheck = false
        attr.desc = "cos-video-desc$videoPath"

        // last path segment is used as the remote file name
        val temp = videoPath.split("[/]".toRegex())
        val pre = temp[temp.size - 1]
        attr.title = "title$pre"
        val videoUploadTask = VideoUploadTask(BUCKET_V, videoPath, "/$pre", "", attr, object : IUploadTaskListener {
            override fun onUploadSucceed(fileInfo: FileInfo) {
                var mUrlTwoHttps: String
                val mUrlTwo = fileInfo.url
                mUrlTwoHttps = mUrlTwo
                if (mUrlTwo.contains("http://")) {
                    mUrlTwoHttps = mUrlTwo.replace("http://", "https://")
                }
                val finalVideoUrlHttps: String = mUrlTwoHttps
                // The video's success is held back until the cover uploads; the caller then gets
                // both https URLs at once, or a cover failure message without the video URL.
                uploadImage(coverImagePath, object : ImageUploadListener() {
                    override fun onSuccess(urlHttps: String) {
                        mUIHandler.post {
                            listener?.onSuccess(finalVideoUrlHttps, urlHttps)
                        }
                    }

                    override fun onFailed(errorMsg: String) {
                        mUIHandler.post {
                            listener?.onFailed("视频封面上传失败")
                        }
                    }
                })
            }

            override fun onUploadFailed(code: Int, msg: String) {
                mUIHandler.post {
                    listener?.onFailed(msg)
                }
            }

            override fun onUploadProgress(totalSize: Long, recvDataSize: Long) {
                mUIHandler.post {
                    listener?.onProgress(recvDataSize, totalSize)
                }
            }

            override fun onUploadStateChange(taskState: ITask.TaskState) {
                if (taskState == ITask.TaskState.FAILED) {
                    mUIHandler.post {
                        listener?.onFailed("视频上传失败")
                    }
                }
            }
        })
        // As with images, no video signature means the task is built but never submitted.
        if (mSignVideo.isEmpty()) {
            mUIHandler.post {
                listener?.onFailed("上传失败，请稍后再试")
            }
            return
        }
        videoUploadTask.setAuth(mSignVideo)
        if (!mUploadManagerV.upload(videoUploadTask)) {
            mUIHandler.post {
                listener?.onFailed("上传失败，请稍后再试")
            }
            return
        }
    }

    companion object {
        const val APP_ID = "YOUR_APP_ID"
        const val BUCKET_I = "hzapp"
        const val BUCKET_V = "hzvideo"
        const val TAG_SIGN_NAME = "cloud_sign"
        const val TAG_SIGN_I = "tag_sign_i"
        const val TAG_SIGN_V = "tag_sign_v"

        /**
         * Holds the application context rather than the caller's, so the singleton does not keep
         * an Activity alive.
         */
        private lateinit var mCtx: Context

        fun init(ctx: Context) {
            mCtx = ctx.applicationContext
        }

        /**
         * Writes apply asynchronously and are also set on the singleton instance.
         */
        fun setSign(signI: String, signV: String) {
            val spEdit = mCtx.getSharedPreferences(TAG_SIGN_NAME, Context.MODE_PRIVATE).edit()
            spEdit.putString(TAG_SIGN_I, signI)
            spEdit.putString(TAG_SIGN_V, signV)
            spEdit.apply()
            // Updating the instance lets later uploads use the new signatures at once, since the
            // constructor reads preferences only once; touching instance here also constructs it
            // if needed.
            instance.mSignImage = signI
            instance.mSignVideo = signV
        }

        /**
         * Delegates to Holder, so the lazy getter and the holder object yield the same single
         * instance.
         */
        val instance: IVUploadHelper by lazy {
            Holder.INSTANCE
        }
    }
}
