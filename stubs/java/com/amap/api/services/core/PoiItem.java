package com.amap.api.services.core;

import android.location.Address;

/**
 * Stand-in for the search SDK's PoiItem (see PoiSearch): a place named from an Android Address
 * (feature name as title; province, city and district from the admin areas and locality; the
 * street as snippet).
 */
public class PoiItem {
    private final Address address;

    public PoiItem(Address address) {
        this.address = address;
    }

    public String getTitle() {
        return text(address.getFeatureName());
    }

    public String getProvinceName() {
        return text(address.getAdminArea());
    }

    public String getCityName() {
        return text(address.getLocality());
    }

    public String getAdName() {
        return text(address.getSubLocality());
    }

    /**
     * Street and number are joined with no space between them.
     */
    public String getSnippet() {
        return text(address.getThoroughfare()) + text(address.getSubThoroughfare());
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(address.getLatitude(), address.getLongitude());
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
