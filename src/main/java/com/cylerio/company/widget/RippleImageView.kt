/*
 * Shows a circular avatar centered over three stacked ripple images, with a tip line below, and
 * animates the ripples as expanding, fading rings. Construction adds the views and builds one
 * endlessly repeating scale-and-fade set per ripple. startRipple posts three handler messages
 * spaced a third of the animation length apart, so the rings run out of phase. stopRipple clears
 * the animations; setTipText and setLogoImage change the label and load the avatar through Glide.
 */
package com.cylerio.company.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cylerio.company.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.jetbrains.anko.backgroundDrawable

class RippleImageView constructor(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    companion object {
        private var rippleCount = 3
        private var baseSize = 120
        private var animDuration = 3000
        private val msgFirst = 0
        private var msgSecond = 1
        private var msgThird = 2

        /**
         * Rounds to the nearest pixel: 120 dp at density 3 gives 360.5, which truncates to 360.
         */
        private fun dpToPx(context: Context, dp: Float): Int {
            val scale = context.resources.displayMetrics.density
            return (dp * scale + 0.5f).toInt()
        }
    }

    /**
     * One set per ripple, sharing its index with rippleViews and with the handler's message codes.
     */
    private val animations = arrayOfNulls<AnimationSet>(rippleCount)

    private var headImage: CircleImageView? = null

    private var tipView: TextView? = null

    private val totalDuration = animDuration * animations.size

    /**
     * With 3000 ms and three ripples, the ripples start 1000 ms apart.
     */
    private val interval = animDuration / animations.size

    private val rippleViews: Array<ImageView?> = arrayOfNulls(rippleCount)

    /**
     * Held in dp and converted to pixels in setLayout.
     */
    private val rippleWidth = baseSize.toFloat()

    private val rippleHeight = baseSize.toFloat()

    private var rippleContext: Context? = null

    /**
     * Properties declared above are set before this runs, but handler below is not yet
     * initialized, so nothing called from initView may post messages.
     */
    init {
        initView(context)
    }

    private val handler = object : Handler() {
        override fun handleMessage(msg: android.os.Message) {
            when {
                // Each message code equals the index of the ripple view and animation it starts.
                msg.what == msgFirst -> rippleViews[msgFirst]?.startAnimation(animations[msgFirst])
                msg.what == msgSecond -> rippleViews[msgSecond]?.startAnimation(animations[msgSecond])
                msg.what == msgThird -> rippleViews[msgThird]?.startAnimation(animations[msgThird])
            }
        }
    }

    fun startRipple() {
        handler.sendEmptyMessageDelayed(msgFirst, 0)
        handler.sendEmptyMessageDelayed(msgSecond, interval.toLong())
        // Example: messages fire at 0, 1000 and 2000 ms, one ripple each.
        handler.sendEmptyMessageDelayed(msgThird, interval * 2.toLong())
    }

    private fun initView(context: Context) {
        setLayout(context)
        for (i in rippleViews.indices) {
            animations[i] = createAnimationSet()
        }
    }

    private fun setLayout(context: Context) {
        this.rippleContext = context
        val baseWidth = dpToPx(context, rippleWidth)
        val baseHeight = dpToPx(context, rippleHeight)
        val params = LayoutParams(baseWidth, baseHeight)
        // All ripples share these params, so they stack exactly on top of one another in the
        // center.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)

        // 准备动画
        for (i in 0 until rippleCount) {
            val rippleView = ImageView(context)
            rippleViews[i] = rippleView
            rippleView.setImageResource(R.mipmap.ic_ripple_bg)
            addView(rippleView, params)
        }

        // 头像
        val headerImageParams = LayoutParams(baseWidth + 10, baseHeight + 10)
        headerImageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        headImage = CircleImageView(context)
        // The id must be set before the tip is added, because the tip's BELOW rule refers to it.
        headImage!!.id = R.id.ripple_head_image
        headImage!!.backgroundDrawable = resources.getDrawable(R.drawable.shape_white_round)
        headImage!!.setImageResource(R.mipmap.ic_head_default)
        addView(headImage, headerImageParams)

        val tipParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tipParams.topMargin = dpToPx(context, 50f)
        tipParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE)
        tipParams.addRule(BELOW, R.id.ripple_head_image)
        tipView = TextView(context)
        tipView!!.textSize = 14f
        tipView!!.setTextColor(Color.parseColor("#ff8635"))
        addView(tipView, tipParams)
    }

    private fun createAnimationSet(): AnimationSet {
        // Grows from 1x to 3.5x around the view's center while alpha falls from 1 to 0.1 over 3000
        // ms, repeating forever.
        val scale = ScaleAnimation(1f, 3.5f, 1f, 3.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scale.duration = animDuration.toLong()
        scale.repeatCount = Animation.INFINITE

        val alpha = AlphaAnimation(1f, 0.1f)
        alpha.duration = animDuration.toLong()
        alpha.repeatCount = Animation.INFINITE

        val set = AnimationSet(true)
        set.addAnimation(scale)
        set.addAnimation(alpha)
        return set
    }

    fun setTipText(str: String) {
        tipView?.text = str
    }

    fun setLogoImage(logoImg: String) {
        // An empty string keeps the current avatar.
        if (logoImg.isEmpty()) {
            return
        }
        // The default head image is used both as the placeholder and as the error image.
        val options = RequestOptions.placeholderOf(R.mipmap.ic_head_default).error(R.mipmap.ic_head_default)
        Glide.with(rippleContext!!).applyDefaultRequestOptions(options).load(logoImg).into(headImage!!)
    }

    fun stopRipple() {
        for (rippleView in rippleViews) {
            rippleView?.clearAnimation()
        }
    }
}
