// Stand-in for the Baidu Map SDK (BaiduMapSDK_Map), which no registry here serves.
// A marker icon, named by its resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
