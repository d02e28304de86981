package com.amap.api.location;

/**
 * Stand-in for the location SDK's AMapLocationClientOption (see AMapLocationClient, which locates
 * once whatever the options say).
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    /**
     * Dropped here; the SDK keeps the mode.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean once) {
        return this;
    }
}
