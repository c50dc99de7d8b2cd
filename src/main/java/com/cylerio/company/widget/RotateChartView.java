/*
 * Draws a dashboard card: a filled background whose bottom edge bows downward, a 230° gauge with a
 * dashed inner ring, a knob marking progress, a centred block of title, value, time and subtitle
 * text, and two translucent waves along the bottom. setData supplies the texts and the target
 * value. startSweepAnimation moves progressAngle and valueText toward that target, and onDraw
 * reads them on each frame. onLayout records the size, derives the wave baseline and starts two
 * endless wave animators once; buildWavePath reads their shifts. onDetachedFromWindow recycles the
 * knob bitmap and clears the animator fields, and any animator still running then stops itself.
 */
package com.cylerio.company.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.cylerio.company.R;

import java.math.BigDecimal;

/**
 * 旋转图表view
 *
 */

public class RotateChartView extends View {

    /**
     * Paints are created once and reconfigured inside onDraw. trackPaint, dashPaint and textPaint
     * change colour or size several times per frame, so each draw step sets what it needs just
     * before use.
     */
    private Paint trackPaint = new Paint(),
            textPaint = new Paint(),
            backgroundPaint = new Paint(),
            wavePaint;

    private Paint dashPaint = new Paint();

    private float scaledDensity = 0;
    private float density = 0;
    /**
     * The gauge runs clockwise from 155° to 385° in screen angles, with 0° at three o'clock. Its
     * 130° gap is therefore centred at the bottom, and the arc is symmetric about the top.
     */
    private float startAngle = 155; //开始角度
    private float sweepAngle = 230; //扫描角度
    private float progressAngle = 0; //进度角度
    /**
     * Given in dp and multiplied by density once in initPaints; every later use treats it as
     * pixels.
     */
    private float radius = 95; //半径
    private String textColor = "#ffffff"; //中间文字
    private float percent = 0; //百分比
    private float maxValue = 100; //最大进度值
    private String title = "商家"; //标题
    private String evaluateTime = ""; //最近评估时间
    private String subtitle = ""; //副标题
    private Bitmap knobBitmap; //滑块Bitmap对象
    /**
     * Text shown in the middle of the dial; the sweep animation keeps it at one decimal place.
     */
    private String valueText = "0.0";

    private int viewWidth = 0;
    private int viewHeight = 0;
    private int waveBaseline = 0;
    /**
     * Multiplied by density when placing waveBaseline, but used as raw pixels for the crest and
     * trough heights in getWaveY.
     */
    private int waveOffset = 40;
    /**
     * Horizontal period of the wave pattern, set to the view width at each layout.
     */
    private int waveWidth;
    /**
     * Current horizontal offsets of the two wave paths, each running from 0 to waveWidth.
     */
    private float waveShiftA = 0;
    private float waveShiftB = 0;

    private ValueAnimator sweepAnimator;
    private ValueAnimator rotateAnimator;

    public RotateChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RotateChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Converts the dp radius to pixels here, so it must run exactly once per instance; both
     * constructors call it.
     */
    private void initPaints() {
        density = getResources().getDisplayMetrics().density;
        // Pixels per sp, used to scale every text size in this view.
        scaledDensity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        radius = radius * density;
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(1 * density);
        trackPaint.setColor(Color.parseColor("#30f5f5f5"));

        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(1 * density);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{2.5f * density, 2.5f * density}, 0);
        dashPaint.setPathEffect(dashPathEffect);
        dashPaint.setColor(Color.parseColor("#30e6edff"));

        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(0 * density);
        textPaint.setColor(Color.parseColor(textColor));
        textPaint.setTextSize(40 * scaledDensity);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#584F60"));

        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(Color.parseColor("#20ffffff"));
        wavePaint.setStyle(Paint.Style.FILL);

        // Decoded here, and decoded again in onDraw if onDetachedFromWindow has recycled it.
        knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_white);
    }

    /**
     * Only stores the values and neither redraws nor restarts the sweep, so callers set data
     * before startSweepAnimation, which reads maxValue as its end value.
     */
    public void setData(float maxValue, String title, String evaluateTime, String subtitle) {
        this.maxValue = maxValue;
        this.title = title;
        this.evaluateTime = evaluateTime;
        this.subtitle = subtitle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background path first runs implicitly from (0,0) around the rectangle to 20dp above
        // the bottom. A second contour adds a quadratic bulge whose control point lies 20dp below
        // the view, so its lowest point, 0.25·(h−20dp) + 0.5·(h+20dp) + 0.25·(h−20dp), lands
        // exactly on the bottom edge h.
        float offServer = 20 * density;
        // 背景
        Path background = new Path();
        background.lineTo(getWidth(), 0);
        background.lineTo(getWidth(), getHeight() - offServer);
        background.lineTo(0, getHeight() - offServer);
        background.moveTo(0, getHeight() - offServer);
        background.quadTo(getWidth() * 0.5f, getHeight() + offServer, getWidth(), getHeight() - offServer);
        background.close();//  将屏幕的边缘连接为一个封闭区域
        canvas.drawPath(background, backgroundPaint);
        // 仪表盘
        float left = (getWidth() - radius * 2) * 0.5f;
        float top = 25 * density;
        float right = left + radius * 2;
        float bottom = top + radius * 2;
        RectF rectF = new RectF(left, top, right, bottom);
        RectF rectFDash = new RectF(left + 5 * density, top + 5 * density, right - 5 * density, bottom - 5 * density);
        // Full-length tracks are drawn dim first and the progress arcs bright on top, so the
        // colours are reset on every frame before each pass.
        trackPaint.setColor(Color.parseColor("#30f5f5f5"));
        canvas.drawArc(rectF, startAngle, sweepAngle, false, trackPaint);
        dashPaint.setColor(Color.parseColor("#30e6edff"));
        canvas.drawArc(rectFDash, startAngle, sweepAngle, false, dashPaint);
        dashPaint.setColor(Color.parseColor("#ffe6edff"));
        canvas.drawArc(rectFDash, startAngle, progressAngle, false, dashPaint);
        trackPaint.setColor(Color.parseColor("#fff5f5f5"));
        canvas.drawArc(rectF, startAngle, progressAngle, false, trackPaint);

        // Without this, a reattached view would draw the bitmap that onDetachedFromWindow
        // recycled.
        if (knobBitmap.isRecycled()) {
            knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_white);
        }
        // 滑块
        PointF knob = polarToPoint(left + radius, top + radius, radius, progressAngle + startAngle);
        float knobLeft = knob.x - knobBitmap.getWidth() * 0.5f;
        float knobTop = knob.y - knobBitmap.getHeight() * 0.5f;
        canvas.drawBitmap(knobBitmap, knobLeft, knobTop, trackPaint);
        // 文字
        float x = 0;
        float y = 0;
        textPaint.setFakeBoldText(false); //设置是否使用加粗字体
        textPaint.setStrokeWidth(0 * density);
        textPaint.setColor(Color.parseColor("#f3f6ff"));
        textPaint.setTextSize(18 * scaledDensity);
        // Each text line is centred on the dial's x by subtracting half its measured width. y is a
        // baseline that moves down by a gap plus the line's own bound height.
        x = left + radius - textPaint.measureText(title) * 0.5f;
        y = rectFDash.top + 30 * density + getTextHeight(textPaint, title);
        canvas.drawText(title, x, y, textPaint);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(40 * scaledDensity);
        x = left + radius - textPaint.measureText(valueText) * 0.5f;
        // The height of the fixed string "100.0" is used so that the value line's position does
        // not move as the digits change.
        y = y + getTextHeight(textPaint, "100.0") + 15 * density;
        canvas.drawText(valueText, x, y, textPaint);
        textPaint.setColor(Color.parseColor("#7fffffff"));
        textPaint.setTextSize(10 * scaledDensity);
        x = left + radius - textPaint.measureText("评估时间：" + evaluateTime) * 0.5f;
        y = y + 20 * density + getTextHeight(textPaint, "评估时间：" + evaluateTime);
        canvas.drawText("评估时间：" + evaluateTime, x, y, textPaint);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(12 * scaledDensity);
        x = left + radius - textPaint.measureText(subtitle) * 0.5f;
        y = y + 15 * density + getTextHeight(textPaint, subtitle);
        canvas.drawText(subtitle, x, y, textPaint);

        String[] compStrs = {"服务分", " = " , "流量分配优先权"};
        textPaint.setTextSize(14 * scaledDensity);
        textPaint.setStrokeWidth(0.2f * density);
        y = y + 20 * density+ getTextHeight(textPaint, "服务分 = 流量分配优先权");
        // The three pieces are laid end to end. The first starts where the whole joined string
        // would begin if centred, and each later piece starts after the width of the one before.
        // Only the middle " = " gets the orange colour.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                x = left + radius - textPaint.measureText("服务分 = 流量分配优先权") * 0.5f;
            } else {
                x = x + textPaint.measureText(compStrs[i - 1]);
            }
            if (i == 1) {
                textPaint.setColor(Color.parseColor("#ff840b"));
            } else {
                textPaint.setColor(Color.parseColor("#dcbe7a"));
            }
            canvas.drawText(compStrs[i], x, y, textPaint);
        }

        // 波浪
        canvas.drawPath(buildWavePath(true), wavePaint);
        canvas.drawPath(buildWavePath(false), wavePaint);
    }

    public void startSweepAnimation() {
        // Animates from 0 to maxValue over one second, slowing toward the end; maxValue is read at
        // the moment this is called.
        sweepAnimator = ValueAnimator.ofFloat(0, maxValue).setDuration(1000);
        sweepAnimator.setInterpolator(new DecelerateInterpolator());
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // onDetachedFromWindow sets the field to null; an animator still delivering frames
                // then removes its listeners and stops here.
                if (sweepAnimator == null) {
                    animation.removeAllUpdateListeners();
                    animation.end();
                    animation.cancel();
                    return;
                }
                float progress = (float) animation.getAnimatedValue();
                // The animated value is read as a percentage of the full sweep: at 50 the angle is
                // 115°, and percent comes back to the same 50. A value such as 72.46 becomes the
                // text "72.5" after half-up rounding to one decimal.
                progressAngle = (progress / 100) * sweepAngle;
                percent = (progressAngle / sweepAngle) * 100;
                valueText = String.valueOf(percent);
                BigDecimal bd = new BigDecimal(valueText).setScale(1, BigDecimal.ROUND_HALF_UP);
                valueText = bd.toString();
                invalidate();
            }
        });
        sweepAnimator.start();
    }

    /**
     * Starts one endless, linear animator that moves a wave's shift from 0 to waveWidth; isA
     * chooses which shift field it writes. onLayout calls it twice, with 1500 ms and 2000 ms
     * periods, so the two waves drift at different speeds. The range is fixed at the waveWidth
     * known when it is called.
     */
    private void startWaveAnimation(final boolean isA) {
        rotateAnimator = ValueAnimator.ofFloat(0, waveWidth);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Once the field is cleared on detach, a wave animator that is still running stops
                // itself here on its next frame.
                if (rotateAnimator == null) {
                    animation.removeAllUpdateListeners();
                    animation.end();
                    animation.cancel();
                    return;
                }
                float shift = (float) animation.getAnimatedValue();
                if (isA) {
                    waveShiftA = shift;
                } else {
                    waveShiftB = shift;
                }
                invalidate();
            }
        });
        rotateAnimator.setDuration(isA ? 1500 : 2000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.start();
    }

    /**
     * 根据角度计算一个圆圆周上的一点
     * @param cx 圆心x坐标
     * @param cy 圆心y坐标
     * @param r 半径
     * @param degree 角度
     */
    private PointF polarToPoint(float cx, float cy, float r, float degree) {
        // Maps a clockwise screen angle to a point on the circle. Each branch works with the
        // quadrant's reference angle and applies the signs by hand, which comes to (cx + cos·r, cy
        // + sin·r) with y growing downward. Angles of 360° or more fall into the last branch,
        // where 360 − degree turns negative: 385° gives −25°, which still places the point 25°
        // below three o'clock.
        PointF point = new PointF();
        float radians = (float) (Math.PI * degree / 180);

        if (degree < 90) {
            point.x = cx + (float) Math.cos(radians) * r;
            point.y = cy + (float) Math.sin(radians) * r;
        } else if (degree == 90) {
            point.x = cx;
            point.y = cy + r;
        } else if (degree > 90 && degree < 180) {
            radians = (float) (Math.PI * (180 - degree) / 180);
            point.x = cx - (float) Math.cos(radians) * r;
            point.y = cy + (float) Math.sin(radians) * r;
        } else if (degree == 180) {
            point.x = cx - r;
            point.y = cy;
        } else if (degree > 180 && degree < 270) {
            radians = (float) (Math.PI * (degree - 180) / 180);
            point.x = cx - (float) Math.cos(radians) * r;
            point.y = cy - (float) Math.sin(radians) * r;
        } else if (degree == 270) {
            point.x = cx;
            point.y = cy - r;
        } else {
            radians = (float) (Math.PI * (360 - degree) / 180);
            point.x = cx + (float) Math.cos(radians) * r;
            point.y = cy - (float) Math.sin(radians) * r;
        }

        return point;

    }

    /**
     * Returns the height of the text's tight ink bounds, which depends on the glyphs present
     * rather than on the font's full line height.
     */
    private float getTextHeight(Paint textPaint, String text) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered width whatever the spec mode, and ignores the height spec. The height
        // is fixed at 287dp plus the ink height of "12345" at 12sp.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        Paint paint = new Paint();

        int h = (int) measureTextHeightAt(paint, 12);//测试的文本
        int newHeight = h + height;
        height = (int) (newHeight + (density * 287));
        super.setMeasuredDimension(width, height);
    }

    private float measureTextHeightAt(Paint paint, int size) {
        paint.setTextSize(size * scaledDensity);
        return getTextHeight(paint, "12345");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stores the measured size for the wave path and places the wave baseline 40dp above the
        // bottom.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        waveWidth = viewWidth;
        waveBaseline = (int)(viewHeight - waveOffset*density);
        //防止多次调用时，动画开启多次
        if (!started) {
            started = true;
            startWaveAnimation(true);
            startWaveAnimation(false);
        }
    }

    /**
     * 是否在动画中
     */
    private boolean started = false;

    /**
     * 绘制波浪
     */
    private Path buildWavePath(boolean isA) {
        // Lays out five quadratic segments, each half the view width long, starting one and a half
        // widths to the left of the view. Control points alternate above and below the baseline,
        // so one full wave spans waveWidth. A shift from 0 to waveWidth moves the crests right by
        // exactly one period, so each restart of the animator is seamless. At 1080px wide, the
        // unshifted segment ends are −1080, −540, 0, 540 and 1080.
        float offServer = 20 * density;
        int waveHeight = waveWidth / 2;
        Path path = new Path();

        path.moveTo(-waveHeight*3, waveBaseline);

        float shift = isA ? waveShiftA : waveShiftB;
        for (int index = -3; index < 2; index++) {
            int startX = index * waveHeight;

            path.quadTo(startX + waveHeight/2 + shift, (getWaveY(index, true)),
                    startX + waveHeight + shift, waveBaseline);
        }
        // Fills down to the same bowed bottom outline as the background, so the waves end where
        // the card ends.
        path.lineTo(viewWidth, viewHeight - offServer);
        path.lineTo(0, viewHeight - offServer);
        path.moveTo(0, viewHeight - offServer);
        path.quadTo(getWidth() * 0.5f, getHeight() + offServer, getWidth(), getHeight() - offServer);
        path.close();//  将屏幕的边缘连接为一个封闭区域
        return path;
    }

    private int getWaveY(int index, boolean A) {
        int y;
        // Java's remainder keeps the sign, so −3 % 2 is −1 and index −3 counts as odd, giving a
        // control point above the baseline. −2 and 0 give points below it, since a larger y is
        // lower on screen.
        if (index % 2 == 0) {
            y = waveBaseline + waveOffset;
        } else {
            y = waveBaseline - waveOffset;
        }
        return y;
    }

    @Override
    protected void onDetachedFromWindow() {
        // onDraw decodes a fresh bitmap if the view is drawn again after this.
        if (!knobBitmap.isRecycled()) {
            knobBitmap.recycle();
        }
        // Each animator is stopped only if it is running. Its field is then nulled, so any
        // animator still posting frames stops itself in its listener.
        if (sweepAnimator != null && sweepAnimator.isRunning()) {
            sweepAnimator.removeAllUpdateListeners();
            sweepAnimator.cancel();
            sweepAnimator = null;
        }
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.end();
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 点击实现位置
     */
    public boolean isPointInsideBadge(float x, float y) {
        // The hit box is 100dp wide and 40dp tall, centred horizontally on the dial, with its top
        // 20dp above the dial's centre (25dp + radius − 20dp). Points exactly on an edge count as
        // outside.
        float left = (getWidth() - radius * 2) * 0.5f + radius - 50 * density;
        float top = 25 * density + radius - 20 * density;
        if (x > left && y > top && x < left + 100 * density && y < top + 40 * density) {
            return true;
        }
        return false;
    }

}
