// Stand-in for VoiceLineView (com.carlos.voiceline.mylibrary), which no registry here serves.
// Only what the project calls: setVolume(0..100) makes a horizontal line across the middle of the view
// swing as a sine wave whose height follows the volume; between volumes it settles back towards flat.
package com.carlos.voiceline.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class VoiceLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /** The line's swing as a fraction of half the view's height. */
    private float level;
    private float phase;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#ff8635"));
    }

    /** volume: 0 (silent) to 100 (loudest). */
    public void setVolume(int volume) {
        level = Math.max(level, Math.max(0, Math.min(volume, 100)) / 100f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float middle = getHeight() / 2f;
        if (width == 0) {
            return;
        }
        float amplitude = middle * 0.9f * level;
        double omega = 4 * Math.PI / width;
        path.reset();
        for (int x = 0; x <= width; x += 2) {
            // The swing fades towards both ends of the line.
            double envelope = Math.sin(Math.PI * x / width);
            float y = (float) (middle + amplitude * envelope * Math.sin(omega * x + phase));
            if (x == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
        if (level > 0.01f) {
            level *= 0.9f;
            phase += 0.5f;
            postInvalidateDelayed(40);
        } else {
            level = 0f;
        }
    }
}
