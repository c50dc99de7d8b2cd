// Stand-in for the Baidu Map SDK (BaiduMapSDK_Map), which no registry here serves.
// A plain View where the map would be (no map tiles here); it owns the BaiduMap its screen draws on.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Does nothing; the real MapView frees its map here.
     */
    public void onDestroy() {
    }
}
