/*
 * Draws the image view's drawable through a bitmap shader, either as a circle (the default) or as
 * a rounded rectangle with an optional border; the oval type falls back to plain image view
 * drawing. Circle mode squares the measured size and keeps the radius. Round mode takes its
 * rectangle from onSizeChanged or setType. Each draw rebuilds the shader from the current drawable
 * and image matrix, and type and corner radius are kept across state saving through a Bundle.
 */
package com.cylerio.company.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import com.cylerio.company.R;

/**
 * 圆角image
 */

public class RoundImageView extends AppCompatImageView {
    //类型
    private int type = 0;
    //半径
    private int borderRadius;
    //圆形
    private static final int TYPE_CIRCLE = 0;
    //圆角
    private static final int TYPE_ROUND = 1;
    //原始
    private static final int TYPE_OVAL = 2;
    //圆形mRadius
    private int radius;
    //圆角mRadius
    private RectF bounds;
    //圆形mSize
    private int size;

    // 画笔
    private Paint imagePaint;
    //边框画笔
    Paint borderPaint;
    //边框的大小
    private int borderWidth = 0;
    //边框的色值
    private int borderColor = Color.parseColor("#e5e5e5");

    /**
     * updateShader rebuilds this on every draw, so a changed drawable or matrix shows up without
     * extra calls.
     */
    private BitmapShader shader;

    public RoundImageView(Context context) {
        this(context,null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.RoundImageView);
        // XML values arrive already in pixels, and without the attribute the radius is 10dp. A
        // missing border colour attribute gives 0, which replaces the field's initial colour.
        borderRadius = ta.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius,
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10f,getResources().getDisplayMetrics()));
        type = ta.getInt(R.styleable.RoundImageView_typeimg,TYPE_CIRCLE);
        borderWidth = ta.getDimensionPixelSize(R.styleable.RoundImageView_itemborderWidth,0);
        borderColor = ta.getColor(R.styleable.RoundImageView_itemborderColor,0);
        ta.recycle();
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
    }


    /**
     * 设置边框的宽度
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }


    /**
     * 设置边框的色值
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * 圆形时宽高取两者中较小的值
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (type == TYPE_CIRCLE) //只有类型为圆形才去重新设置
        {
            // A 200×120 measurement becomes 120×120 with radius 60, which drawCircle later uses as
            // both centre and radius.
            size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            radius = size / 2;
            setMeasuredDimension(size, size);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Oval mode skips all shader drawing, so the drawable is shown exactly as a normal image
        // view would show it.
        if (type == TYPE_OVAL) {
            super.onDraw(canvas);
            return;
        }
        Log.e("TAG","onDraw");
        if (getDrawable() == null) {
            return;
        }

        updateShader(); // 设置着色器  告诉渲染的是什么图形
        // The border is stroked only in round mode; circle mode never draws one.
        if (type == TYPE_ROUND) {
            canvas.drawRoundRect(bounds, borderRadius, borderRadius, imagePaint);    // 画圆角
            if (borderWidth > 0) { // 如果没有设置边框的宽度就不画边框
                canvas.drawRoundRect(bounds, borderRadius, borderRadius, borderPaint);
            }
        } else {
            canvas.drawCircle(radius, radius, radius, imagePaint);    // 画圆
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (type == TYPE_ROUND) {
            // bounds is set here for TYPE_ROUND, and also when setType switches to TYPE_ROUND.
            bounds = new RectF(0, 0, w, h);
        }
    }

    /**
     * Builds the shader from the current drawable on each call; CLAMP repeats the edge pixels
     * wherever the image does not cover the shape.
     */
    private void updateShader() {
        Drawable drawable    = getDrawable();
        if(drawable==null){
            return;
        }
        Bitmap   bitmap      = drawableToBitmap(drawable);
        // 将bitmap作为着色器，就是在指定区域内绘制bitmap
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // 使用ImageView自身的矩阵
        shader.setLocalMatrix(getImageMatrix());

        imagePaint.setShader(shader);
    }

    // 将图片转化为bitmap
    private Bitmap drawableToBitmap(Drawable drawable) {

        // A bitmap drawable hands back its own bitmap without drawing. Any other drawable is
        // rendered into a new ARGB_8888 bitmap at its intrinsic size.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Without a positive intrinsic size the view size is used, because Bitmap.createBitmap
        // rejects zero or negative dimensions.
        int width  = drawable.getIntrinsicWidth();
        if (width <= 0) {
            width = getWidth();
        }

        int height = drawable.getIntrinsicHeight();
        if (height <= 0) {
            height = getHeight();
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, width, height);

        drawable.draw(canvas);

        return bitmap;

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Only type and corner radius are stored; the parent's state is nested under its own key
        // so that onRestoreInstanceState can hand it back.
        bundle.putParcelable("state_instance", super.onSaveInstanceState());
        bundle.putInt("state_type", type);
        bundle.putInt("state_border_radius", borderRadius);

        return bundle;
    }

    @Override

    protected void onRestoreInstanceState(Parcelable state) {
        // A Parcelable that is not a Bundle goes straight to the parent.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            super.onRestoreInstanceState(bundle.getParcelable("state_instance"));
            type = bundle.getInt("state_type");
            borderRadius = bundle.getInt("state_border_radius");
        } else {
            super.onRestoreInstanceState(state);
        }

    }

    /**
     * 设置半径
     */
    public void setBorderRadius(int borderRadius) {

        // Takes dp, unlike the XML attribute: 8 at density 2 becomes 16px. The view redraws only
        // when the pixel value changes.
        int pxVal = dpToPx(borderRadius);

        if (this.borderRadius != pxVal) {
            this.borderRadius = pxVal;
            invalidate();
        }
    }

    /**
     * 设置类型
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {

        // Unknown values fall back to circle. requestLayout runs measuring again so that circle
        // mode can square the view, and round mode's rectangle is filled from the current size.
        if (this.type != type) {
            this.type = type;
            if (this.type != TYPE_ROUND && this.type != TYPE_CIRCLE&& this.type != TYPE_OVAL) {
                this.type = TYPE_CIRCLE;// 请不要随意搞一个未定义的type,这里只有默认一个值 circle
            }
            if (this.type == TYPE_ROUND) {
                bounds = new RectF(0, 0, getWidth(), getHeight());
            }
            requestLayout(); // 重新布局
        }
    }

    /**
     * dp 2 px
     */

    public int dpToPx(int dpVal) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,

                getResources().getDisplayMetrics());
    }
}
