/*
 * Shared no-op click listener; onClick ignores every view, including null.
 */
package unnamed

import android.view.View

/**
 * 空的点击事件
 */
object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }

}
