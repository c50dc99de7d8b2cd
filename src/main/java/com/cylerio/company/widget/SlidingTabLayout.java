package com.cylerio.company.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.company.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of tab titles over a ViewPager, or over plain titles without a pager. Tapping a tab
 * selects it and pages the pager there; paging moves the selection. The selected title is shown
 * in the main color and underlined. A tab can carry a red dot ({@link #showDot}) or a message
 * count ({@link #setMsgCount}), and tabs can be inflated from a layout of the caller's
 * ({@link #setCustomTabView}).
 *
 * The listener hears every change of the pager's page (tap, swipe or setCurrentTab); a strip
 * without a pager tells it only of taps, so setCurrentTab there just moves the highlight.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** Told when a tab is chosen; tapping the chosen tab again calls onTabReselect, which does nothing unless overridden. */
    public interface OnTabSelectListener extends com.flyco.tablayout.listener.OnTabSelectListener {
        /**
         * This has a default body, so a caller only has to write onTabSelect.
         */
        @Override
        default void onTabReselect(int position) {
        }
    }

    /** Fills the tab view inflated from the custom tab layout for the position. */
    public interface OnBindTabViewListener {
        void bindTabView(int position, View view);
    }

    private static final String BADGE_TAG = "SlidingTabLayout.badge";

    private final LinearLayout tabsContainer;
    private final List<String> titles = new ArrayList<>();
    private ViewPager viewPager;
    private com.flyco.tablayout.listener.OnTabSelectListener listener;
    private int customTabLayoutId;
    private OnBindTabViewListener bindTabViewListener;
    private int currentTab;

    private final int selectedColor = 0xFFFF6A00;
    private final int normalColor = 0xFF666666;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;

    /**
     * With a pager, every page change reaches the highlight and the listener here, whatever caused
     * it.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the weighted tabs across the strip when together they are narrower than it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        indicatorPaint.setColor(selectedColor);
        indicatorHeight = dp(2);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectListener(com.flyco.tablayout.listener.OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Tabs made from layoutId instead of a title text (its tabTitle view, if any, shows the page title); binder fills each one. Takes effect at the next setViewPager. */
    public void setCustomTabView(int layoutId, OnBindTabViewListener binder) {
        customTabLayoutId = layoutId;
        bindTabViewListener = binder;
    }

    /** One tab per page of the pager's adapter, titled with its page titles. */
    public void setViewPager(ViewPager vp) {
        PagerAdapter adapter = vp.getAdapter();
        List<String> pageTitles = new ArrayList<>();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                pageTitles.add(title == null ? "" : title.toString());
            }
        }
        setViewPager(vp, pageTitles.toArray(new String[0]));
    }

    /** One tab per title; vp may be null, then the strip only shows and reports the selection. */
    public void setViewPager(ViewPager vp, String[] titles) {
        // Detaches from the previous pager so that pager no longer moves this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = vp;
        if (vp != null) {
            vp.addOnPageChangeListener(pageListener);
        }
        this.titles.clear();
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            this.titles.add(titles[i]);
            // WRAP_CONTENT with weight 1 gives each tab its own width plus an equal share of any
            // space left.
            tabsContainer.addView(createTab(i, titles[i]), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // Without a pager the first tab starts selected; with one, the pager's current page does.
        select(vp != null ? vp.getCurrentItem() : 0);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Selects the tab at position: with a pager it pages there (the pager keeps the index in range). */
    public void setCurrentTab(int position) {
        setCurrentTab(position, true);
    }

    public void setCurrentTab(int position, boolean smoothScroll) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, smoothScroll);
        } else {
            select(position);
        }
    }

    /** Selects the tab with this title; an unknown title changes nothing. */
    public void setCurrentTab(String title) {
        setCurrentTab(title, true);
    }

    public void setCurrentTab(String title, boolean smoothScroll) {
        int position = titles.indexOf(title);
        if (position >= 0) {
            setCurrentTab(position, smoothScroll);
        }
    }

    /** A red dot at the corner of the tab. */
    public void showDot(int position) {
        TextView badge = badgeAt(position);
        if (badge == null) {
            return;
        }
        badge.setText("");
        // An empty 8dp view with the 8dp corner radius set in createTab draws as a circle.
        ViewGroup.LayoutParams params = badge.getLayoutParams();
        params.width = dp(8);
        params.height = dp(8);
        badge.setLayoutParams(params);
        badge.setVisibility(View.VISIBLE);
    }

    public void hideDot(int position) {
        TextView badge = badgeAt(position);
        if (badge != null) {
            badge.setVisibility(View.GONE);
        }
    }

    /** A count badge on the tab; 0 or less hides it, more than 99 shows "99+". */
    public void setMsgCount(int position, int count) {
        TextView badge = badgeAt(position);
        if (badge == null) {
            return;
        }
        if (count <= 0) {
            badge.setVisibility(View.GONE);
            return;
        }
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        ViewGroup.LayoutParams params = badge.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // At 16dp tall with the 8dp radius, the badge is a pill that widens with its text; 150
        // shows as "99+".
        params.height = dp(16);
        badge.setLayoutParams(params);
        badge.setVisibility(View.VISIBLE);
    }

    private View createTab(final int position, String title) {
        FrameLayout tab = new FrameLayout(getContext());
        View content;
        // customTabLayoutId is read as each tab is built, so setCustomTabView must come before
        // setViewPager.
        if (customTabLayoutId != 0) {
            // Not attached here; it is added to the tab below with centred params.
            content = LayoutInflater.from(getContext()).inflate(customTabLayoutId, tab, false);
            TextView titleView = content.findViewById(R.id.tabTitle);
            if (titleView != null) {
                titleView.setText(title);
            }
            if (bindTabViewListener != null) {
                bindTabViewListener.bindTabView(position, content);
            }
        } else {
            TextView text = new TextView(getContext());
            text.setText(title);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setPadding(dp(12), 0, dp(12), 0);
            content = text;
        }
        // The content must stay child 0 of the tab, because select reads it there. The badge is
        // added after it.
        tab.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView badge = new TextView(getContext());
        badge.setTag(BADGE_TAG);
        badge.setGravity(Gravity.CENTER);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dp(8));
        badge.setBackground(background);
        badge.setVisibility(View.GONE);
        // Starts as an 8dp dot; showDot and setMsgCount resize it.
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.END);
        badgeParams.topMargin = dp(6);
        badgeParams.setMarginEnd(dp(2));
        tab.addView(badge, badgeParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reselect is only reported; the selection does not change.
                if (position == currentTab) {
                    if (listener != null) {
                        listener.onTabReselect(position);
                    }
                } else if (viewPager != null) {
                    // The pager's onPageSelected then selects and notifies, so this branch does
                    // neither itself.
                    viewPager.setCurrentItem(position);
                } else {
                    select(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                }
            }
        });
        return tab;
    }

    private TextView badgeAt(int position) {
        // An out-of-range position gives null, so badge calls on it do nothing.
        View tab = tabsContainer.getChildAt(position);
        return tab == null ? null : (TextView) tab.findViewWithTag(BADGE_TAG);
    }

    private void select(int position) {
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View content = ((FrameLayout) tabsContainer.getChildAt(i)).getChildAt(0);
            // Custom tabs are styled only through the selected state, for example by selectors in
            // their layout.
            if (customTabLayoutId == 0 && content instanceof TextView) {
                ((TextView) content).setTextColor(i == position ? selectedColor : normalColor);
                ((TextView) content).setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
            content.setSelected(i == position);
        }
        final View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Keeps the chosen tab in view, in the middle of the strip where the strip can scroll.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // currentTab can point past the last tab, for example when there are no tabs; then nothing
        // is drawn.
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float bottom = getHeight();
        // Drawn in content coordinates, so the 2dp underline scrolls along with its tab.
        canvas.drawRect(tab.getLeft(), bottom - indicatorHeight, tab.getRight(), bottom, indicatorPaint);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 2dp at density 2.75 is 5.5, which becomes 6.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
