/*
 * Top-level helpers for screen size, image URL building and click throttling, plus plain-function
 * forms of several of them. The URL builders append an imageView2 query to the receiver string;
 * the screen-based ones size it from the width of App.mAppContext's display.
 * setOnThrottledClickListener keeps the interval and the last click time as view tags, and
 * isClickTooSoon compares them on each click.
 */
package unnamed

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import com.cylerio.company.App

/**
 * Description: View & image url helpers
 *
 */

/**
 * 获取屏幕宽度
 */
fun Context.getScreenWidth(): Int {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val point = Point()
    wm.defaultDisplay.getSize(point)
    return point.x
}

/**
 * 获取屏幕高度
 */
fun Context.getScreenHeight(): Int {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val point = Point()
    wm.defaultDisplay.getSize(point)
    return point.y
}

/**
 * 构建加载图片尺寸
 */
fun String?.buildResizedUrl(width: Int, height: Int): String {
    // For example, width 200 and height 100 append ?imageView2/2/w/200/h/100/format/yjpg.
    return this + "?imageView2/2/w/" + width + "/h/" + height + "/format/yjpg"
}

/**
 * Only one side is constrained: 300 with isWidth gives ?imageView2/2/w/300/format/yjpg, and
 * without it the /h/ form.
 */
fun String?.buildSideLengthUrl(sideLength: Int, isWidth: Boolean): String {
    var str = ""
    if (isWidth) {
        str = "/w/$sideLength/format/yjpg"
    } else {
        str = "/h/$sideLength/format/yjpg"
    }
    return this + "?imageView2/2" + str
}

/**
 * 构建小尺寸图片
 */
fun String?.buildSmallUrl(): String = this + "?imageView2/2/w/50/h/50/q/100/format/yjpg"

/**
 * 构建中等尺寸图片
 */
fun String?.buildMediumUrl(): String {
    return this + "?imageView2/2/w/120/h/120/q/100/format/yjpg"
}

/**
 * 构建正方形尺寸图片
 */
fun String?.buildSquareUrl(): String {
    // The square side is a third of the screen width, e.g. 1080 gives w/360/h/360.
    val length = App.mAppContext.getScreenWidth() / 3
    return this + "?imageView2/2/w/$length/h/$length/q/90/format/yjpg"
}

/**
 * 构建相对于屏幕宽度的固定比例的图片
 */
fun String?.buildScreenFractionUrl(factor: Float): String {
    // The factor scales the screen width and is then truncated, e.g. 0.5 on 1080 gives w/540; no
    // height is set.
    val width = (App.mAppContext.getScreenWidth() * factor).toInt()
    return this + "?imageView2/2/w/$width/q/90/format/yjpg"
}

/*
 * Function forms of the helpers above, e.g. buildSquareUrl(url) for url.buildSquareUrl(), as many
 * screens call them.
 */
@JvmName("screenWidthOf")
fun getScreenWidth(context: Context): Int = context.getScreenWidth()

@JvmName("screenHeightOf")
fun getScreenHeight(context: Context): Int = context.getScreenHeight()

@JvmName("resizedUrlOf")
fun buildResizedUrl(url: String?, width: Int, height: Int): String = url.buildResizedUrl(width, height)

@JvmName("sideLengthUrlOf")
fun buildSideLengthUrl(url: String?, sideLength: Int, isWidth: Boolean): String = url.buildSideLengthUrl(sideLength, isWidth)

@JvmName("smallUrlOf")
fun buildSmallUrl(url: String?): String = url.buildSmallUrl()

@JvmName("mediumUrlOf")
fun buildMediumUrl(url: String?): String = url.buildMediumUrl()

@JvmName("squareUrlOf")
fun buildSquareUrl(url: String?): String = url.buildSquareUrl()

@JvmName("screenFractionUrlOf")
fun buildScreenFractionUrl(url: String?, factor: Float): String = url.buildScreenFractionUrl(factor)

/**
 * 给View添加一个带时间间隔的过滤防连击扩展函数
 */
fun <T : View> T.setOnThrottledClickListener(interval: Long = 1000, block: (T) -> Unit) {
    // The interval lives in a view tag, so calling this again replaces both the interval and the
    // listener.
    setClickInterval(this, interval)
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            // isClickTooSoon returns true when enough time has passed, and only then does block
            // run.
            if (isClickTooSoon(this@setOnThrottledClickListener)) {
                block(v as T)
            }
        }
    })
}


// tag 1123460103 保存上次点击时间
private fun <T : View> getLastClickTime(view: T): Long {
    return if (view.getTag(1123460103) != null) {
        view.getTag(1123460103) as Long
    } else {
        0
    }

}

private fun <T : View> setLastClickTime(view: T, time: Long) {
    view.setTag(1123460103, time)
}

// tag 1123461123 保存点击间隔
private fun <T : View> getClickInterval(view: T): Long {
    // With no stored interval this returns -1, so every click passes.
    return if (view.getTag(1123461123) != null) {
        view.getTag(1123461123) as Long
    } else {
        -1
    }
}

private fun <T : View> setClickInterval(view: T, interval: Long) {
    view.setTag(1123461123, interval)
}

private fun <T : View> isClickTooSoon(view: T): Boolean {
    val currentTime = System.currentTimeMillis()
    val isAllowed = currentTime - getLastClickTime(view) >= getClickInterval(view)
    // The time is saved even for a rejected click. With interval 1000, taps at 0, 600 and 1200 ms
    // give pass, reject, reject.
    setLastClickTime(view, currentTime)
    return isAllowed
}
