/*
 * Static drawing and display helpers: paint setup, per-channel ARGB blending, points on a circle,
 * regular polygon vertices, dp and sp to pixel conversion, and clearing InputMethodManager fields
 * that hold views of a given context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public final class UiUtils {
    @NonNull
    public static Paint createStrokePaint(int color) {
        // Anti-aliased stroke paint; the stroke width stays at Paint's default.
        final Paint result = new Paint(Paint.ANTI_ALIAS_FLAG);
        result.setStyle(Paint.Style.STROKE);
        result.setColor(color);
        return result;
    }

    public static void configurePaint(Paint paint, int color, float width,
                                      Paint.Style style) {
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStyle(style);
    }

    /**
     * Blends each channel linearly by position/range. Position 1 of range 4 gives p 0.25, so an
     * alpha going from 255 to 0 becomes (int)191.25 = 191. Position 0 returns a, and a position
     * equal to range returns b.
     */
    public static int blendColor(int a, int b, int position, int range) {
        int alpha = interpolateChannel(Color.alpha(a), Color.alpha(b), position, range);
        int red = interpolateChannel(Color.red(a), Color.red(b), position, range);
        int green = interpolateChannel(Color.green(a), Color.green(b), position, range);
        int blue = interpolateChannel(Color.blue(a), Color.blue(b), position, range);

        return Color.argb(alpha, red, green, blue);
    }

    @NonNull
    public static float[] pointOnCircle(float r, double theta, float cx, float cy) {
        return new float[]{(float)((r * StrictMath.cos(theta)) + cx),
                (float)((r * StrictMath.sin(theta)) + cy)};
    }

    @NonNull
    public static float[] regularPolygonPoints(int vertexCount, float radius,
                                               float cx, float cy) {
        float[] vertices = new float[vertexCount * 2];

        // Vertices are spaced 2π/vertexCount apart and start at −π/2, straight above the centre
        // when y grows downward. Four vertices of radius 10 around (0,0) give about (0,−10),
        // (10,0), (0,10), (−10,0), stored as flat x,y pairs.
        double angle = (Math.PI * 2) / vertexCount;

        for (int i = 0, a = 0; i < vertices.length; i += 2, a++) {
            float[] point = UiUtils.pointOnCircle(radius, angle * a - (Math.PI / 2), cx, cy);

            vertices[i] = point[0];
            vertices[i + 1] = point[1];
        }

        return vertices;
    }

    public static int dpToPx(float dp, DisplayMetrics displayMetrics) {
        // The float result is truncated, so 3 dp at density 1.5 gives 4 px, not 5.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static int spToPx(float sp, DisplayMetrics displayMetrics) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics);
    }

    /**
     * Sets the three named InputMethodManager fields to null when they hold a View created with
     * this exact context. Null and non-View values are skipped, but a View from another context
     * ends the whole scan, so later fields are left untouched.
     */
    public static void clearInputMethodViewRefs(Context context){
        if(null == context){
            return;
        }

        try {
            InputMethodManager im =(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(null == im){
                return;
            }

            for(String fieldName : new String[]{"mCurRootView", "mServedView", "mNextServedView"}){
                try{
                    Field field = im.getClass().getDeclaredField(fieldName);
                    if(!field.isAccessible()){
                        field.setAccessible(true);
                    }
                    Object value = field.get(im);
                    if(null == value || !(value instanceof View)){
                        continue;
                    }

                    if((((View)value).getContext()) != context){
                        return;
                    }
                    field.set(im, null);
                }catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int interpolateChannel(int a, int b, int position, int range) {
        // Float division keeps the fraction; integer division would make p 0 for every position
        // below range.
        float p = position / (float) range;
        return (int)(a * (1 - p) + b * p);
    }
}
