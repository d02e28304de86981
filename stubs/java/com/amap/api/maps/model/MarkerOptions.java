package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK's MarkerOptions (see com.amap.api.maps.MapView); the stand-in map draws
 * no markers.
 */
public class MarkerOptions {
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
