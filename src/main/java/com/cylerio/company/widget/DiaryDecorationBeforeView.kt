/*
 * Shows up to three "before decoration" photos from a diary user in fixed slots and hides itself
 * when all three are blank. Tapping a photo opens the image browser at that slot's index. The
 * whole view is hidden when there is nothing to show, so it takes no space.
 */
package com.cylerio.company.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.cylerio.company.R
import com.cylerio.company.activity.ImageBrowseActivity
import com.cylerio.company.model.bean.DiaryUserInfo

import kotlinx.android.synthetic.main.include_diary_constract_before.view.*

import unnamed.buildSquareUrl
import com.cylerio.baselib.utils.loadUrl

class DiaryDecorationBeforeView : FrameLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.include_diary_constract_before, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.include_diary_constract_before, this)
    }

    /**
     * Passes the three room photo fields in a fixed slot order, with is_sc unused by bindImages.
     */
    fun setImageInfo(userInfo: DiaryUserInfo) {
        bindImages(userInfo.decoration_before_parlour, userInfo.decoration_before_dedroom, userInfo.decoration_before_bedroom, userInfo.is_sc)
    }

    private fun bindImages(imgUrl1: String?, imgUrl2: String?, imgUrl3: String?, is_sc: Int) {
        // Returns before any image loads or click listeners are set, so views hidden here keep
        // whatever listeners an earlier call gave them.
        if (imgUrl1.isNullOrBlank() && imgUrl2.isNullOrBlank() && imgUrl3.isNullOrBlank()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        // INVISIBLE rather than GONE keeps each blank slot's space, so the other photos stay in
        // their positions.
        imageView1.visibility = if (imgUrl1.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
        imageView2.visibility = if (imgUrl2.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
        imageView3.visibility = if (imgUrl3.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
        imageView1.loadUrl(imgUrl1.orEmpty().buildSquareUrl())
        imageView2.loadUrl(imgUrl2.orEmpty().buildSquareUrl())
        imageView3.loadUrl(imgUrl3.orEmpty().buildSquareUrl())
        // Blank entries stay in the list as empty strings so that each index still matches its
        // image view's slot.
        val imageList = listOf(imgUrl1.orEmpty(), imgUrl2.orEmpty(), imgUrl3.orEmpty())
        val imageViewArray = listOf(imageView1, imageView2, imageView3)
        imageViewArray.forEachIndexed { index, imageView ->
            imageView.setOnClickListener {
                // The view's context must be an Activity, or this cast throws ClassCastException
                // when the photo is tapped.
                ImageBrowseActivity.launcher.launch(context as Activity, imageList, index)
            }
        }
    }
}
