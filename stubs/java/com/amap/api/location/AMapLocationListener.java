package com.amap.api.location;

/**
 * Stand-in for the location SDK's AMapLocationListener (see AMapLocationClient).
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
