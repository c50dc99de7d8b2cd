// Stand-in for the Baidu Map SDK (BaiduMapSDK_Map), which no registry here serves.
// A change of the map's status, handed to BaiduMap.animateMapStatus.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
