/*
 * Shows one HouseShowImage read from the "image" argument, either as a picture loaded by Glide or,
 * when it has a non-blank videoUrl, as a JZ video player with the picture as its thumbnail. Taps
 * on the picture, the thumbnail or the playing video call toggleContentVisibility on the host when
 * it is a HouseShowDetailV2Activity. A video page starts playing 200 ms after it becomes visible
 * to the user, and all videos are released when it is hidden or its view is destroyed. newInstance
 * builds the bundle that initView reads.
 */
package com.cylerio.company.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZUserActionStandard

import com.cylerio.company.R
import com.cylerio.company.activity.HouseShowDetailV2Activity
import com.cylerio.company.fragment.base.BaseIdFragment
import com.cylerio.company.model.bean.HouseShowImage

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_house_show.*

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class HouseShowDetailFragment : BaseIdFragment() {

    /**
     * Stays null when the argument is missing or is not a HouseShowImage, and then initView
     * changes nothing in the layout.
     */
    private var image: HouseShowImage? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_house_show
    }

    override fun initView() {
        image = arguments?.getSerializable("image") as? HouseShowImage
        image?.run {
            // isNullOrBlank already covers the empty case, so null, "" and "  " all choose the
            // picture branch.
            if (videoUrl.isNullOrEmpty() || videoUrl.isNullOrBlank()) {
                iv_image.visibility = View.VISIBLE
                play_video_play.visibility = View.GONE
                // Glide shows a thumbnail at 10% size first, and uses icon_default while loading,
                // on error and when imgUrl is null.
                Glide.with(iv_image.context)
                        .load(imgUrl)
                        .thumbnail(0.1f)
                        .apply(RequestOptions()
                                .apply {
                                    placeholder(com.cylerio.base.R.drawable.icon_default)
                                    error(com.cylerio.base.R.drawable.icon_default)
                                }
                                .fallback(com.cylerio.base.R.drawable.icon_default)).into(iv_image)
                iv_image.setOnClickListener {
                    onMediaClick()
                }
                // Wide pictures, such as 1200×800, are fitted whole. Tall or square pictures, and
                // any picture with a missing size, are cropped to fill the view.
                if (image?.width != null && image?.height != null && image!!.width!! > image!!.height!!) {
                    iv_image.scaleType = ImageView.ScaleType.FIT_CENTER
                } else {
                    iv_image.scaleType = ImageView.ScaleType.CENTER_CROP
                }
            } else {
                iv_image.visibility = View.GONE
                play_video_play.visibility = View.VISIBLE
                play_video_play.run {
                    // The patched player's flag `f` (set false here, true in onDestroyView) has no
                    // counterpart in JZ 6.2.12, so it is not set.
                    setUp(image?.videoUrl, 4)
                    Glide.with(thumbImageView.context)
                            .load(imgUrl)
                            .thumbnail(0.1f)
                            .apply(RequestOptions()
                                    .apply {
                                        placeholder(com.cylerio.base.R.drawable.icon_default)
                                        error(com.cylerio.base.R.drawable.icon_default)
                                    }
                                    .fallback(com.cylerio.base.R.drawable.icon_default)).into(thumbImageView)
                    thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    // JZ 6.2.12 has no click listener on the player: a tap on the playing video is
                    // reported as the user action ON_CLICK_BLANK.
                    JZVideoPlayer.setJzUserAction { type, _, _, _ ->
                        if (type == JZUserActionStandard.ON_CLICK_BLANK) onMediaClick()
                    }
                    thumbImageView.setOnClickListener {
                        onMediaClick()
                    }
                }
            }
        }
    }

    /**
     * A single stored instance is needed so removeCallbacks can cancel exactly the runnable that
     * postDelayed queued. It sets the static display type to 0 before starting playback.
     */
    private val videoDisplayRunnable = Runnable {
        JZVideoPlayer.setVideoImageDisplayType(0)
        play_video_play.startVideo()
    }


    override fun onUserVisibilityChanged(isVisibleToUser: Boolean) {
        // Picture pages return at once because their player is GONE.
        if (play_video_play.visibility == View.GONE) return
        if (isVisibleToUser) {
            play_video_play.run {
                postDelayed(videoDisplayRunnable, 200)
            }
        } else {
            // Cancels a start that is still waiting, then stops every player through the static
            // release.
            play_video_play.removeCallbacks(videoDisplayRunnable)
            JZVideoPlayer.releaseAllVideos()
        }
    }

    private fun onMediaClick() {
        (activity as? HouseShowDetailV2Activity)?.toggleContentVisibility()
    }

    override fun onDestroyView() {
        // (The patched player's flag was set here first.) Static reset before cancelling the
        // delayed start, so the player is
        // released before the view goes.
        JZVideoPlayer.releaseAllVideos()
        play_video_play.removeCallbacks(videoDisplayRunnable)
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance(image: HouseShowImage?): HouseShowDetailFragment {
            // A null image leaves the bundle empty, so initView finds no "image" and shows nothing
            // from it.
            return HouseShowDetailFragment().apply {
                arguments = Bundle().apply {
                    image?.run {
                        putSerializable("image", image)
                    }
                }
            }
        }
    }
}
