package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

/**
 * Stand-in for the map SDK's AMap (see MapView): it keeps the camera position it was last moved
 * to (the SDK's default view until then) and draws nothing; styles and markers have no effect.
 */
public class AMap {
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.924216, 116.3978653), 10f, 0f, 0f);

    AMap() {
    }

    public void setCustomMapStyle(CustomMapStyleOptions options) {
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    /**
     * Returns nothing; the SDK returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
