// Stand-in for the Baidu Map SDK (BaiduMapSDK_Map), which no registry here serves.
// The map's model: keeps the markers added to it and the status it was last moved to.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<MarkerOptions> overlays = new ArrayList<>();
    private MapStatus mapStatus;

    /**
     * Nothing is drawn, and this returns void where the real addOverlay returns the Overlay.
     */
    public void addOverlay(MarkerOptions options) {
        overlays.add(options);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Takes the status at once, with no animation.
        mapStatus = update.status;
    }
}
