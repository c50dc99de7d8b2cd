// Stand-in for the Baidu Map SDK (BaiduMapSDK_Map), which no registry here serves.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
