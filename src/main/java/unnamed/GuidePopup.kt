/*
 * Builds a full-window, focusable PopupWindow once, in the constructor, from the Builder's
 * recorded settings: a dimmed RelativeLayout root with each guide view placed relative to the
 * target's bottom edge. The Builder setters only store values, so the layout is fixed when build
 * runs. show attaches the popup at 0,0 on the root view of the target, or of the activity's decor
 * view when there is no target. dismiss closes it only while it is showing.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout

/**
 * 新手指引浮层：铺满窗口的半透明遮罩，指引视图放在目标视图的下方（加上偏移）。
 */
class GuidePopup private constructor(private val builder: Builder) {

    private val popupWindow: PopupWindow

    init {
        val root = RelativeLayout(builder.activity)
        root.setBackgroundColor(Color.parseColor("#b2000000"))
        popupWindow = PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = builder.outsideTouchable
        // 指引视图以目标视图在窗口中的底边为基准，向右下偏移
        val location = IntArray(2)
        // With no target the location stays 0,0 and the height counts as 0, so guides are placed
        // from the window's top edge.
        builder.targetView?.getLocationInWindow(location)
        val targetBottom = location[1] + (builder.targetView?.height ?: 0)
        builder.guideViews.forEach { guide ->
            guide.params.leftMargin += guide.offsetX
            // The margins are added to the caller's LayoutParams in place. A target bottom at 400
            // px with offsetY 20 and topMargin 10 gives 430, and building again with the same
            // params adds once more.
            guide.params.topMargin += targetBottom + guide.offsetY
            root.addView(guide.view, guide.params)
        }
        if (builder.autoDismiss) {
            // A tap on the mask that no child view handles closes the popup.
            root.setOnClickListener { dismiss() }
        }
    }

    fun show() {
        val anchor = builder.targetView ?: builder.activity?.window?.decorView ?: return
        popupWindow.showAtLocation(anchor.rootView, Gravity.NO_GRAVITY, 0, 0)
    }

    fun dismiss() {
        if (popupWindow.isShowing) popupWindow.dismiss()
    }

    internal class GuideView(val view: View, val offsetX: Int, val offsetY: Int, val params: RelativeLayout.LayoutParams)

    class Builder(internal val activity: Activity?) {
        internal var targetView: View? = null
        /** 目标高亮形状（1：矩形），遮罩不挖空，仅作记录 */
        internal var shape: Int = 0
        internal var autoDismiss = false
        internal var outsideTouchable = false
        internal val guideViews = ArrayList<GuideView>()

        fun setTargetView(view: View?, shape: Int): Builder {
            targetView = view
            this.shape = shape
            return this
        }

        fun addGuideView(view: View, offsetX: Int, offsetY: Int, params: RelativeLayout.LayoutParams): Builder {
            guideViews.add(GuideView(view, offsetX, offsetY, params))
            return this
        }

        fun setAutoDismiss(autoDismiss: Boolean): Builder {
            this.autoDismiss = autoDismiss
            return this
        }

        fun setOutsideTouchable(outsideTouchable: Boolean): Builder {
            this.outsideTouchable = outsideTouchable
            return this
        }

        fun build(): GuidePopup = GuidePopup(this)
    }
}
