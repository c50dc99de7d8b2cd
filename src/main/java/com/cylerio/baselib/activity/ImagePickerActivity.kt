/*
 * Lets the user pick images from device storage or take a photo, and returns either a list of
 * paths or one path (cropped if asked) to the caller through setResult. initView reads the
 * selection limit and crop ratio from the launching intent and sets up the image grid and the
 * folder list. initData shows a progress dialog and scans images with LocalMediaLoader, whose
 * callback stores the folders and posts message 0x00 to ImageHandler, which then fills both lists.
 * For a photo, onCameraClick creates an empty target file, checkImage polls until the camera has
 * filled it and posts 0x01, and backCameraResult either starts UCrop or finishes. The crop result
 * re-enters backCameraResult through onActivityResult with needCrop cleared, so mImagePath is the
 * state shared along this whole path.
 */
package com.cylerio.baselib.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Toast

import com.cylerio.base.R
import com.cylerio.baselib.activity.interfaces.initBackBtn
import com.cylerio.baselib.adapter.DirPickerAdapter
import com.cylerio.baselib.adapter.ImagePickerAdapter
import com.cylerio.baselib.adapter.OnCameraClickListener
import com.cylerio.baselib.adapter.OnDirSelectListener
import com.cylerio.baselib.adapter.OnSelectOneImageListener
import com.cylerio.baselib.helper.ImagePicker
import com.cylerio.baselib.helper.PickImage
import com.cylerio.baselib.utils.Utils
import com.cylerio.baselib.utils.getFileUri
import com.cylerio.baselib.utils.image.LocalMediaFolder
import com.cylerio.baselib.utils.image.LocalMediaLoader
import com.yalantis.ucrop.UCrop

import kotlinx.android.synthetic.main.activity_image_picker.*

import org.jetbrains.anko.doAsync

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import java.util.Locale

/**
 * Adapters call back into this activity through the three listener interfaces, for the camera
 * cell, a folder choice and a single-image pick.
 */
class ImagePickerActivity : ActionBarActivity(), OnCameraClickListener, OnDirSelectListener, OnSelectOneImageListener {

    /**
     * Tells the camera result apart from the UCrop.REQUEST_CROP result in onActivityResult.
     */
    private val REQ_CODE_CAMERA = 0x10
    private val mDirPaths = HashSet<String>()
    /**
     * Set by onCameraClick or onSelectOneImage before checkImage or backCameraResult read it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mImagePath: String
    /**
     * Empty until the loader callback replaces it, so updateUI checks its size before opening the
     * first folder.
     */
    private var mImageFolders: List<LocalMediaFolder> = ArrayList()
    private var mImgs: MutableList<PickImage>? = null
    /**
     * Must be created in initView before getImages runs, because the loader callback posts to it.
     */
    private lateinit var mHandler: ImageHandler
    /**
     * Reassigned by checkImage, so backCameraResult dismisses whichever dialog was shown last.
     */
    private lateinit var imageProgressDialog: ProgressDialog
    private var mImgDir: File? = null
    private var totalCount = 0
    private var mPicsSize = 0
    /**
     * Mirrors the folder panel's visibility; flipped by targetDirShow and reset to hidden by
     * onDirSelected.
     */
    private var isShow = false
    private lateinit var showAnim: TranslateAnimation
    private lateinit var hideAnim: TranslateAnimation
    private var mAdapter: ImagePickerAdapter? = null
    private var totalFirstPath = ""
    /**
     * Cleared after a successful crop, so the following backCameraResult returns the path instead
     * of cropping again.
     */
    private var needCrop = false
    /**
     * Default of 9 applies when the intent has no TAG_SELECT_COUNT; handed to the adapter as
     * maxSelectSize.
     */
    private var selectCount = 9
    /**
     * ratioX:ratioY becomes the UCrop aspect ratio; both default to 1, giving a square crop.
     */
    private var ratioX = 1
    private var ratioY = 1

    override fun getInflateId() = R.layout.activity_image_picker

    override fun initView() {
        selectCount = intent.getIntExtra(ImagePicker.TAG_SELECT_COUNT, 9)
        needCrop = intent.getBooleanExtra(ImagePicker.TAG_NEED_CROP,false)
        ratioX = intent.getIntExtra(ImagePicker.TAG_CROP_RATIOX, 1)
        ratioY = intent.getIntExtra(ImagePicker.TAG_CROP_RATIOY, 1)

        initBackBtn()
        actionBar.setActionBarTitle("图片选择")
        actionBar.mImgBtnRight.visibility = View.GONE
        actionBar.mTxtBtnRight.visibility = View.VISIBLE
        actionBar.mTxtBtnRight.run {
            visibility = visibility
            text = "完成"
            // The finish button returns the multi-selection, unlike single picks and photos, which
            // go through backCameraResult.
            setOnClickListener { setResultAndBack() }
            setTextColor(resources.getColor(R.color.actionbar_text_color))
        }

        mHandler = ImageHandler(this)
        // Three columns; each cell gets 2 px on every side below, so neighbouring images sit 4 px
        // apart.
        val managerWrapLayout = GridLayoutManager(this, 3)
        recyclerView.layoutManager = managerWrapLayout
        recyclerView.setHasFixedSize(true)

        dirRecyclerView.layoutManager = LinearLayoutManager(this)
        dirRecyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(2, 2, 2, 2)
            }
        })

        // 目录 动画
        showAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        // showAnim slides the panel up from one full own height below its place to its place in
        // 500 ms; hideAnim does the reverse.
        showAnim.duration = 500
        hideAnim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f)
        hideAnim.duration = 500

        // Tapping the folder label or the panel itself toggles the panel.
        id_choose_dir.setOnClickListener { targetDirShow() }
        dirLayout.setOnClickListener { targetDirShow() }
    }

    /**
     * Copies the adapter's selection; with no adapter or nothing selected it shows a toast and the
     * activity stays open.
     */
    private fun setResultAndBack() {
        val list = mAdapter?.selectImageList ?: ArrayList()
        val arrayList = list.toMutableList()
        if (arrayList.isEmpty()) {
            Toast.makeText(this, "您未选择任何图片", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent()
        intent.putStringArrayListExtra(ImagePicker.TAG_SELECT_LIST, arrayList as ArrayList<String>)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * A single pick takes the same route as a photo, so it is cropped when needCrop is set.
     */
    override fun onSelectOneImage(path: String) {
        mImagePath = path
        backCameraResult()
    }

    /**
     * 显示dir或隐藏dir
     */
    private fun targetDirShow() {
        if (isShow) {
            dirLayout.startAnimation(hideAnim)
            isShow = false
            dirLayout.visibility = View.GONE
        } else {
            dirLayout.startAnimation(showAnim)
            isShow = true
            dirLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The dialog can be dismissed with Back but not by touching outside it.
     */
    override fun initData() {
        imageProgressDialog = ProgressDialog.show(this, null, "加载中...")
        imageProgressDialog.setCanceledOnTouchOutside(false)
        imageProgressDialog.setCancelable(true)
        getImages()
    }

    /**
     * Requires a camera and mounted external storage; otherwise it shows a toast and does nothing
     * else.
     */
    override fun onCameraClick() {
        if (Utils.hasCamera()) {
            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                Toast.makeText(this, "存储异常，拍照功能暂不可用", Toast.LENGTH_SHORT).show()
                return
            }
            try {
                val path = Environment.getExternalStorageDirectory().toString() + File.separator + "/base/image/"
                val file = File(path)
                if (!file.exists()) {
                    file.mkdirs()
                }
                // The name is Image<yyyy_MM_dd_HH_mm_ss>.png, so two shots in the same second
                // share a name and createNewFile leaves the existing file in place.
                val time = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(Date(System.currentTimeMillis()))
                val fileName = path + "Image$time.png"
                val file1 = File(fileName)
                // The file exists but is empty from here on, which is why checkImage waits for a
                // non-zero length rather than for existence.
                file1.createNewFile()
                mImagePath = file1.absolutePath
            } catch (e: IOException) {
                Toast.makeText(this, "存储异常，请重试", Toast.LENGTH_SHORT).show()
                return
            }
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The camera writes into the pre-created file through EXTRA_OUTPUT.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(File(mImagePath)))
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
            intent.putExtra("return-data", true)
            startActivityForResult(intent, REQ_CODE_CAMERA)
        } else {
            Toast.makeText(this, "无可用摄像头，拍照功能不可用", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Results other than these three branches, such as a cancelled camera, are ignored and the
     * picker stays open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            checkImage()
        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // If UCrop gives no output URI, the pre-crop path is kept.
            val uri = UCrop.getOutput(data!!)
            mImagePath = uri?.path ?: mImagePath
            needCrop = false
            backCameraResult()
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(this, "裁剪异常", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 检查图片是否存在
     */
    private fun checkImage() {
        // Cancelling this dialog makes isShowing false, which ends the polling loop below without
        // a result.
        imageProgressDialog = ProgressDialog.show(this, null, "处理中...")
        imageProgressDialog.setCanceledOnTouchOutside(false)
        imageProgressDialog.setCancelable(true)
        doAsync {

            // Busy-waits on a background thread until the camera has written a non-empty file at
            // mImagePath; onCameraClick creates the file empty beforehand, so existence alone does
            // not prove the photo is there. If the file never fills, the loop runs until the
            // dialog is cancelled or the activity finishes, and no message is sent.
            var file: File // 循环等待图片文件生成
            do {
                file = File(mImagePath)
                Thread.yield()
            } while (!(file.exists() && file.length() > 0) && imageProgressDialog.isShowing && !isFinishing)
            // Checked again because the loop also exits on cancel or finish, and only a filled
            // file may trigger backCameraResult.
            if (file.exists() && file.length() > 0) {
                mHandler.sendEmptyMessage(0x01)
            }
        }
    }

    /**
     * 关闭diag，需要裁剪时进入裁剪，否则返回结果
     */
    fun backCameraResult() {
        // Reached both from ImageHandler after a photo and directly from onSelectOneImage, where
        // the initial loading dialog may already be gone.
        if (imageProgressDialog.isShowing) {
            imageProgressDialog.dismiss()
        }
        // Crops to PNG at quality 85, no larger than 720x1280, at the ratio from the intent.
        if (needCrop) {
            val options = UCrop.Options()
            options.setCompressionFormat(Bitmap.CompressFormat.PNG)
            options.setCompressionQuality(85)
            options.withMaxResultSize(720, 1280)
            options.withAspectRatio(ratioX.toFloat(), ratioY.toFloat())
            options.setToolbarColor(resources.getColor(R.color.new_actionbar_bg_color_v3))
            options.setStatusBarColor(Color.parseColor("#C6C5C5"))
            options.setToolbarWidgetColor(Color.GRAY)
            val file = File(mImagePath)
            val uri = getFileUri(file)
            // Input and output are the same URI, so the crop overwrites the source file; the
            // result comes back under UCrop.REQUEST_CROP.
            UCrop.of(uri, uri)
                    .withOptions(options)
                    .start(this)
        } else {
            val intent = Intent()
            // A single path goes under TAG_SELECT_CAMERA, separate from the TAG_SELECT_LIST key
            // used for multi-selection.
            intent.putExtra(ImagePicker.TAG_SELECT_CAMERA, mImagePath)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onDirSelected(folder: LocalMediaFolder) {
        // Rebuilds the list with nothing selected and adds an entry with an empty path at index 0,
        // so a 12-image folder gives 13 grid items; changing folders drops the earlier selection.
        mImgs = folder.images.map { PickImage(it.path, false) }.toMutableList()
        mImgs?.add(0, PickImage("", false))
        // Runs on selection changes and colours the finish button main_color while anything is
        // selected, otherwise the default action-bar colour.
        mAdapter = ImagePickerAdapter(mImgs!!) {
            actionBar.mImgBtnRight.visibility = View.GONE
            actionBar.mTxtBtnRight.visibility = View.VISIBLE
            actionBar.mTxtBtnRight.run {
                val color = if (mAdapter?.selectImageList.isNullOrEmpty()) {
                    resources.getColor(R.color.actionbar_text_color)
                } else {
                    resources.getColor(R.color.main_color)
                }
                setTextColor(color)
            }
        }
        mAdapter?.maxSelectSize = selectCount
        mAdapter?.onCameraClickListener = this
        mAdapter?.onSelectOneImageListener = this
        recyclerView.adapter = mAdapter
        id_choose_dir.text = folder.name
        id_total_count.text = "${folder.imageNum}张"
        // Choosing a folder always closes the panel.
        dirLayout.startAnimation(hideAnim)
        isShow = false
        dirLayout.visibility = View.GONE
    }

    /**
     * 关闭diag，显示第一个目录的图片
     */
    fun updateUI() {
        // Called from ImageHandler once the scan has finished; with no folders it only shows a
        // toast.
        imageProgressDialog.dismiss()
        if (mImageFolders.size == 0) {
            Toast.makeText(this, "一张图片都没有", Toast.LENGTH_SHORT).show()
        } else {
            onDirSelected(mImageFolders[0])
        }
    }

    fun updateDirUI() {
        // Shows every scanned folder; a tap calls back into onDirSelected.
        val dirAdapter = DirPickerAdapter(mImageFolders)
        dirRecyclerView.adapter = dirAdapter
        dirAdapter.onDirSelectListener = this
    }

    /**
     * 扫描手机图片
     */
    private fun getImages() {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show()
            return
        }
        imageProgressDialog.show()
        // Folder results reach the views through message 0x00 on mHandler rather than directly in
        // the callback.
        LocalMediaLoader(this, 1).loadAllImage(LocalMediaLoader.LocalMediaLoadListener {
            mImageFolders = it
            mHandler.sendEmptyMessage(0x00)
        })
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive; if it has been collected,
     * get() is null and the message is dropped.
     */
    class ImageHandler(activity: ImagePickerActivity) : Handler() {
        var view: WeakReference<ImagePickerActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 0x00 means the scan finished and 0x01 means the photo file is ready.
            if (msg.what == 0x00) {
                view.get()?.updateUI()
                view.get()?.updateDirUI()
            } else if (msg.what == 0x01) {
                view.get()?.backCameraResult()
            }
        }
    }
}
