package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK's CustomMapStyleOptions (see com.amap.api.maps.MapView); the stand-in
 * map draws no style.
 */
public class CustomMapStyleOptions {
    public CustomMapStyleOptions setEnable(boolean enable) {
        return this;
    }

    public CustomMapStyleOptions setStyleId(String styleId) {
        return this;
    }
}
