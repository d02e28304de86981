package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK's BitmapDescriptor (see com.amap.api.maps.MapView): a marker icon.
 */
public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
