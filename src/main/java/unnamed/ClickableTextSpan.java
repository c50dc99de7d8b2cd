/*
 * A clickable text span that passes clicks to an optional OnSpanClickListener and draws its text
 * in a color resource, with a transparent background and no underline.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ClickableTextSpan extends ClickableSpan {

    /**
     * This holds a color resource id, and it is resolved through context each time the span is
     * drawn.
     */
    private int colorRes;
    private Context context;
    private OnSpanClickListener listener;

    public ClickableTextSpan(Context context, @ColorRes int textColor, OnSpanClickListener listener) {
        this.colorRes = textColor;
        this.context = context;
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // VdsAgent gets every click, even when no listener is set.
        VdsAgent.onClick(this, view);
        if (listener != null) {
            listener.onSpanClick(view);
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The superclass sets the link color and underline first, so the three lines after it must
        // come later to override those values.
        super.updateDrawState(textPaint);
        textPaint.setColor(context.getResources().getColor(colorRes));
        textPaint.bgColor = Color.parseColor("#00000000");
        textPaint.setUnderlineText(false);
    }

    public interface OnSpanClickListener {
        void onSpanClick(View view);
    }
}
