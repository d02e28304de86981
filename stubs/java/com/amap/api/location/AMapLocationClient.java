package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the location SDK's AMapLocationClient (served, but its fix comes from the SDK's own
 * location service on the device, which gives none here). This one takes the newest last known
 * location of Android's LocationManager (its enabled providers) and names it with Android's
 * Geocoder (feature name as AOI name, first address line as address, locality as city), off the
 * main thread; the listener gets it on the main thread. No location known gives error 6, no
 * location permission error 12. One fix per startLocation (the app locates once); only the members the app calls are
 * here.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private volatile boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here, whereas the SDK applies the option's mode and interval; this client always
     * makes one fix.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        started = true;
        new Thread(() -> {
            AMapLocation location = locate();
            mainHandler.post(() -> {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            });
        }).start();
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
        } catch (SecurityException e) {
            return AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
        }
        if (newest == null) {
            return AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location known");
        }
        AMapLocation location = new AMapLocation(newest);
        try {
            List<Address> found = new Geocoder(context).getFromLocation(newest.getLatitude(), newest.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                location.setAoiName(found.get(0).getFeatureName());
                location.setAddress(found.get(0).getAddressLine(0));
                if (found.get(0).getLocality() != null) {
                    location.setCity(found.get(0).getLocality());
                }
            }
        } catch (IOException e) {
            // no names: the fix keeps its coordinates only
        }
        return location;
    }
}
