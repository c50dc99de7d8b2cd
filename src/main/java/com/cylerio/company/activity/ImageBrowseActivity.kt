/*
 * Shows a swipeable gallery of ImageBrowse items taken from the launch intent, starting at a
 * chosen position, with a title, a page counter and a scrollable caption for the current page.
 * currentPosition is shared state: it is read from the intent, updated by onPageSelected and read
 * by the download button. Tapping an image toggles the action bar, the status bar view and the
 * caption together. Downloading loads the current URL as a bitmap through Glide and saves it with
 * ImageFileUtils. onCreate needs its order: layout first, then initView before initData, then the
 * immersion bar setup.
 */
package com.cylerio.company.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.barlibrary.ImmersionBar
import com.cylerio.baselib.activity.BaseActivity
import com.cylerio.company.R
import com.cylerio.company.adapter.ImageBrowsePagerAdapter
import kotlinx.android.synthetic.main.activity_image_browse.*
import org.jetbrains.anko.startActivity
import unnamed.ImageFileUtils

class ImageBrowseActivity : BaseActivity(), ViewPager.OnPageChangeListener, ImageBrowsePagerAdapter.OnImageClickListener {

    private val mImmersionBar: ImmersionBar by lazy { ImmersionBar.with(this) }

    private lateinit var mAdapter: ImageBrowsePagerAdapter

    private var currentPosition = 0

    private lateinit var images: MutableList<ImageBrowse>

    override fun initData() {

    }

    override fun initView() {
        currentPosition = intent.getIntExtra("selectPosition", currentPosition)
        // A missing extra falls back to an empty list, which the next check turns into finish().
        images = (intent.getSerializableExtra("images") ?: arrayListOf<ImageBrowse>()) as MutableList<ImageBrowse>
        // Returning here leaves the lateinit mAdapter unset, yet onCreate still goes on to run
        // initData and the immersion bar setup after initView returns.
        if (images.isEmpty()) {
            finish()
            return
        }
        mAdapter = ImageBrowsePagerAdapter(images)
        viewPager.adapter = mAdapter
        mAdapter.setOnImageClickListener(this)
        img_close.setOnClickListener { onBackPressed() }
        viewPager.addOnPageChangeListener(this)
        viewPager.currentItem = currentPosition
        contentTv.movementMethod = ScrollingMovementMethod.getInstance()
        // Called directly so the title, counter and caption are filled for the starting page
        // whether or not setting currentItem fired a page-change callback.
        onPageSelected(currentPosition)
        downloadBtn.setOnClickListener {
            // currentPosition follows onPageSelected, so this saves the page that is showing when
            // the button is tapped.
            downloadImage(images[currentPosition].url)
        }
    }

    /**
     * Glide loads asynchronously; a failure shows a retry toast, and on success the bitmap is
     * saved under a file name that ImageFileUtils derives from the url, followed by the
     * saved-to-album toast.
     */
    private fun downloadImage(url: String) {
        Glide.with(this).asBitmap().load(url).into(object : SimpleTarget<Bitmap>(){
            override fun onLoadFailed(placeholder: Drawable?) {
                super.onLoadFailed(placeholder)
                Toast.makeText(this@ImageBrowseActivity, "保存失败，请重试", Toast.LENGTH_SHORT).show()
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                ImageFileUtils.saveImage(this@ImageBrowseActivity, resource, ImageFileUtils.getHzFileName(url))
                Toast.makeText(this@ImageBrowseActivity, "已保存到相册，可前往相册查看", Toast.LENGTH_SHORT).show()
            }

        })
    }

    @SuppressLint("SetTextI18n")
    override fun onPageSelected(position: Int) {
        currentPosition = position
        tv_title.text = images[position].title
        // The counter is 1-based: position 0 of 5 images shows "1/5".
        tv_photo_number.text = "${position + 1}/${images.size}"

        contentTv.text = images[position].content
        // Resets the scroll so a long caption does not keep the offset from the previous page.
        contentTv.scrollTo(0, 0)
        // The caption also stays hidden while the action bar is hidden, so swiping after an image
        // tap keeps the view uncluttered.
        contentTv.visibility = if (contentTv.text.isNullOrEmpty() || rl_actionbar.visibility == View.GONE) View.GONE else View.VISIBLE

    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float,
                                positionOffsetPixels: Int) {
    }

    /**
     * The position argument is not used; each tap flips between the shown and hidden chrome
     * states, keyed on the action bar's visibility.
     */
    override fun onImageClick(position: Int) {
        if (rl_actionbar.visibility == View.GONE) {
            rl_actionbar.visibility = View.VISIBLE
            statusBarView.visibility = View.VISIBLE
            // The new color only takes effect once init() is called again.
            mImmersionBar.statusBarColor(R.color.color_80_black)
            mImmersionBar.init()

            // Showing the chrome restores the caption only if the current page has text.
            contentTv.visibility = if (contentTv.text.isNullOrEmpty())View.GONE else View.VISIBLE
        } else {
            rl_actionbar.visibility = View.GONE
            statusBarView.visibility = View.GONE
            mImmersionBar.statusBarColor(R.color.transparent)
            mImmersionBar.init()

            if (contentTv.visibility == View.VISIBLE) contentTv.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ImmersionBar that the lazy property created in onCreate.
        mImmersionBar.destroy()
    }

    override val TAG: String get() = "ImageBrowseActivity"

    override fun getInflateId(): Int = R.layout.activity_image_browse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getInflateId())
        initView()
        initData()

        ImmersionBar.setStatusBarView(this, statusBarView)
        mImmersionBar.statusBarColor(R.color.color_80_black)
        mImmersionBar.init()
    }

    /**
     * Opens the browser on a list of ImageBrowse items or of bare image URLs (which get an empty
     * title and caption), at the given position; a null activity (a detached fragment) opens nothing.
     * The three names are the ones the callers use.
     */
    object Launcher {
        /**
         * launch and start only forward to open, with the same arguments.
         */
        fun launch(activity: Activity?, datas: List<*>, firstIndex: Int) = open(activity, datas, firstIndex)

        fun start(activity: Activity?, images: List<*>, showPosition: Int) = open(activity, images, showPosition)

        fun open(activity: Activity?, data: List<*>, index: Int) {
            if (activity == null) return
            // Any element that is not an ImageBrowse is wrapped with its toString() as the third
            // constructor argument, and a null element gets an empty string; the result is copied
            // into an ArrayList before being passed as an extra.
            val images = ArrayList(data.map { it as? ImageBrowse ?: ImageBrowse("", "", it?.toString() ?: "") })
            activity.startActivity<ImageBrowseActivity>("images" to images, "selectPosition" to index)
        }
    }

    companion object {
        /**
         * Gives callers the Launcher object through the companion.
         */
        val launcher = Launcher

        fun start(activity: Activity?, images: List<*>, position: Int) = Launcher.open(activity, images, position)

        /**
         * Unlike Launcher.open, this requires a non-null activity and passes imageList as the
         * extra without converting or copying it.
         */
        fun launch(activity: Activity, imageList: List<ImageBrowse>, position: Int) {
            activity.startActivity<ImageBrowseActivity>("images" to imageList,
                    "selectPosition" to position)
        }

        fun launchUrls(activity: Activity, imageList: List<String>, position: Int) {
            // Wraps each URL in the same way as Launcher.open, but accepts only strings.
            val images = imageList.map { ImageBrowse("", "", it) }
            activity.startActivity<ImageBrowseActivity>("images" to images,
                    "selectPosition" to position)
        }
    }
}
