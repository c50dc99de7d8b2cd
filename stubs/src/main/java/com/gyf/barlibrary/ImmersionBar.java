// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary:barlibrary), which no registry here serves.
// Only what the project calls: an activity's status bar is coloured (or left transparent) with the content
// drawn under it, its icons made dark, a title bar or placeholder view grown by the status-bar height, and
// the soft keyboard watched through a global layout listener (content padded above it, a listener told).
// with(activity) hands back one bar per activity, so settings made in one place are applied by a later init().
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {
    private static final int DEFAULT_KEYBOARD_MODE =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
    private static final Map<Activity, WeakReference<ImmersionBar>> BARS = new WeakHashMap<>();
    /** Views already grown by setTitleBar/titleBar, so repeated calls do not grow them again. */
    private static final Map<View, Boolean> TITLE_BARS = new WeakHashMap<>();

    private final Activity activity;
    private final Window window;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private float darkAlpha;
    private boolean fitsSystemWindows;
    private View titleBar;
    private boolean keyboardEnable;
    private int keyboardMode = DEFAULT_KEYBOARD_MODE;
    private OnKeyboardListener keyboardListener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean keyboardShown;
    private int keyboardHeight;
    /** The part of the window below the visible frame while no keyboard is up (a navigation bar). */
    private int bottomInset;
    /** The content's own bottom padding, kept while it is padded above the keyboard. */
    private int contentPaddingBottom = -1;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        synchronized (BARS) {
            WeakReference<ImmersionBar> ref = BARS.get(activity);
            ImmersionBar bar = ref == null ? null : ref.get();
            if (bar == null) {
                bar = new ImmersionBar(activity);
                BARS.put(activity, new WeakReference<>(bar));
            }
            return bar;
        }
    }

    /** Status bar colour, a colour resource. */
    public ImmersionBar statusBarColor(int colorRes) {
        this.statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        this.statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /** Dark status-bar icons; where the system cannot draw them dark, the bar is darkened by alpha instead. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        this.darkFont = isDarkFont;
        this.darkAlpha = alpha;
        return this;
    }

    /** The content keeps clear of the status bar (padded by it) instead of being drawn under it. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    /** A title bar that is drawn under the status bar: grown by its height on init. */
    public ImmersionBar titleBar(View view) {
        this.titleBar = view;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        return keyboardEnable(enable, DEFAULT_KEYBOARD_MODE);
    }

    /** Keeps the content above the soft keyboard; mode is the window's soft input mode. */
    public ImmersionBar keyboardEnable(boolean enable, int keyboardMode) {
        this.keyboardEnable = enable;
        this.keyboardMode = keyboardMode;
        if (enable) {
            window.setSoftInputMode(keyboardMode);
            watchKeyboard();
        }
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        this.keyboardListener = listener;
        if (listener != null) {
            watchKeyboard();
        }
        return this;
    }

    /** Applies the settings to the window. */
    public void init() {
        // Below API 21 nothing is coloured or drawn under the bar, unlike ImmersionBar, which also
        // handles API 19 through a translucent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            int color = statusBarColor;
            if (darkFont) {
                if (Build.VERSION.SDK_INT >= 23) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    color = blendBlack(color, darkAlpha);
                }
            }
            window.getDecorView().setSystemUiVisibility(flags);
            window.setStatusBarColor(color);
            View content = contentChild();
            if (fitsSystemWindows && content != null) {
                content.setFitsSystemWindows(true);
                content.requestApplyInsets();
            }
            if (titleBar != null) {
                setTitleBar(activity, titleBar);
            }
        }
        if (keyboardEnable) {
            window.setSoftInputMode(keyboardMode);
            watchKeyboard();
        }
    }

    /** Stops watching the keyboard and forgets this activity's bar. */
    public void destroy() {
        if (layoutListener != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        synchronized (BARS) {
            BARS.remove(activity);
        }
    }

    /** A placeholder view standing where the status bar is: its height becomes the status bar's. */
    public static void setStatusBarView(Activity activity, View view) {
        if (view == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        params.height = statusBarHeight(activity);
        view.setLayoutParams(params);
    }

    /** A title bar drawn under the status bar: padded at the top, and grown if its height is fixed. */
    public static void setTitleBar(Activity activity, View view) {
        if (view == null || Build.VERSION.SDK_INT < 21 || TITLE_BARS.containsKey(view)) {
            return;
        }
        TITLE_BARS.put(view, Boolean.TRUE);
        int height = statusBarHeight(activity);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height >= 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(),
                view.getPaddingBottom());
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static int blendBlack(int color, float alpha) {
        float keep = 1f - alpha;
        return Color.argb(Color.alpha(color) == 0 ? Math.round(255 * alpha) : Color.alpha(color),
                Math.round(Color.red(color) * keep), Math.round(Color.green(color) * keep),
                Math.round(Color.blue(color) * keep));
    }

    private View contentChild() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content == null || content.getChildCount() == 0 ? null : content.getChildAt(0);
    }

    /** Watches the visible frame of the window: when it shrinks by more than a quarter, a keyboard is up. */
    private void watchKeyboard() {
        if (layoutListener != null) {
            return;
        }
        final View decor = window.getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                decor.getWindowVisibleDisplayFrame(frame);
                int hidden = decor.getHeight() - frame.bottom;
                boolean shown = hidden > decor.getHeight() / 4;
                if (!shown) {
                    bottomInset = Math.max(hidden, 0);
                }
                int height = shown ? hidden - bottomInset : 0;
                if (shown == keyboardShown && height == keyboardHeight) {
                    return;
                }
                keyboardShown = shown;
                keyboardHeight = height;
                View content = contentChild();
                // With fitsSystemWindows the content is already padded by the window insets.
                if (keyboardEnable && !fitsSystemWindows && content != null) {
                    if (contentPaddingBottom < 0) {
                        contentPaddingBottom = content.getPaddingBottom();
                    }
                    content.setPadding(content.getPaddingLeft(), content.getPaddingTop(),
                            content.getPaddingRight(), contentPaddingBottom + height);
                }
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardChange(shown, height);
                }
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
