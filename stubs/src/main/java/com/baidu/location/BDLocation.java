// Stand-in for the Baidu Location SDK (BaiduMapSDK_Location), which no registry here serves.
// One location result: its type (a fix, or why there is none), coordinates and address.
package com.baidu.location;

public class BDLocation {
    /** A GPS fix. */
    public static final int TypeGpsLocation = 61;
    /** No fix: the location switch or permission is off. */
    public static final int TypeCriteriaException = 62;
    /** No fix: the network failed. */
    public static final int TypeNetWorkException = 63;
    /** A fix from the offline cache. */
    public static final int TypeOffLineLocation = 66;
    /** A network fix. */
    public static final int TypeNetWorkLocation = 161;
    /** No fix: the location server failed. */
    public static final int TypeServerError = 167;

    private final int locType;
    private double latitude;
    private double longitude;
    private String addrStr;
    private Address address;

    public BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    /**
     * Always 0 here; the real BDLocation gives 4.9E-324 when there is no fix.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public Address getAddress() {
        return address;
    }
}
