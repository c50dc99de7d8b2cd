// Stand-in for the Baidu Map SDK (BaiduMapSDK_Map), which no registry here serves.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
