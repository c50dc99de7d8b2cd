/*
 * A span click listener whose callback ignores every click.
 */
package unnamed

import android.view.View

object NoopClickListener : ClickableTextSpan.OnSpanClickListener {
    override fun onSpanClick(v: View) {

    }
}
