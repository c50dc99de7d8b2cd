/*
 * Wraps a ConvenientBanner that fills this frame and shows a list of ads, one image page each.
 * setAds copies the list into ads, binds the pages and indicator, and turns on looping, dots and
 * auto-play only for two or more ads. A tap looks up that ad's URL and opens it in WebActivity
 * when the context is an Activity. It then reports a banner-view event named after the hosting
 * screen.
 */
package com.cylerio.company.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.cylerio.company.MainActivity;
import com.cylerio.company.R;
import com.cylerio.company.activity.WebActivity;
import com.cylerio.company.activity.product.ProductDetailsActivity;
import com.cylerio.company.model.bean.AdsItem;
import com.cylerio.networklib.push.ReportClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class SlideShowView extends FrameLayout implements OnItemClickListener {

    private static final String TAG = "SlideShowView";
    private ConvenientBanner<AdsItem> banner;
    /**
     * The same list instance is handed to the banner as its data, so bindBanner refills it in
     * place instead of replacing it.
     */
    private List<AdsItem> ads = new ArrayList<>();
    public SlideShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The banner is built in code and sized to match this frame in both directions.
        banner = new ConvenientBanner<>(getContext());
        addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onItemClick(int position) {
        // Ignores positions beyond the list and ads without a URL. The report is sent only after
        // the page opens, and only for the two listed host activities.
        if (ads != null && ads.size() > position) {
            String url = ads.get(position).getUrl();
            if (getContext() instanceof Activity && !TextUtils.isEmpty(url)) {
                WebActivity.start((Activity) getContext(), url, "", false);
                if(getContext() instanceof MainActivity){
                    ReportClient.INSTANCE.saveCVPush("HomeFragment", "lookBanner", new HashMap<>());
                }else if(getContext() instanceof ProductDetailsActivity){
                    ReportClient.INSTANCE.saveCVPush("ProductFragment", "lookBanner", new HashMap<>());
                }

            }
        }
    }

    public void startAutoPlay() {
        if (banner != null && !banner.isTurning()) {
            // Turning starts only with more than one ad and only when it is not already turning;
            // pages flip every 5000 ms.
            if (ads != null && ads.size() > 1) {
                banner.startTurning(5 * 1000);
            }
        }
    }

    public void stopAutoPlay() {
        if (banner != null && banner.isTurning()) {
            banner.stopTurning();
        }
    }

    public void setAds(List<AdsItem> list) {
        // A null list leaves the current pages in place, but the else branch still hides the dots,
        // disables looping and stops turning.
        bindBanner(getContext(), list);
        if (list != null && list.size() > 1) {
            banner.setPointViewVisible(true);
            banner.setCanLoop(true);
            startAutoPlay();
        } else {
            banner.setPointViewVisible(false);
            banner.setCanLoop(false);
            stopAutoPlay();
        }
    }

    private void bindBanner(final Context context, List<AdsItem> list) {
        if (list != null) {
            ads.clear();
            ads.addAll(list);
            banner.setPages(BannerHolder::new, ads)
                    .setPageIndicator(new int[]{R.mipmap.ic_dot_focus, R.mipmap.ic_dot_blur})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                    .setOnItemClickListener(this);
        }
    }

    /**
     * The banner creates one holder per page. createView must run before UpdateUI, which loads
     * into the view that createView made.
     */
    static class BannerHolder implements Holder<AdsItem> {

        private ImageView imageView;

        private BannerHolder() {}

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, AdsItem data) {
            loadImage(context, position, data);
        }

        public void loadImage(Context context, int position, AdsItem item) {
            // Glide shows the empty-banner image while loading, and also when the URL is null.
            String url = item.getImages();
            Glide.with(context)
                    .applyDefaultRequestOptions(RequestOptions.placeholderOf(R.mipmap.ic_empty_banner)
                            .fallback(R.mipmap.ic_empty_banner)
                            .placeholder(R.mipmap.ic_empty_banner))
                    .load(url)
                    .into(imageView);
        }
    }

}
