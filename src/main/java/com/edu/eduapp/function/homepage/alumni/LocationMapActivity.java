/*
 * Shows an AMap map centred on the extras' coordinates at zoom 17 with one marker, plus the place
 * name and detail text. The MapView receives the activity's onCreate, onResume, onPause and
 * onDestroy calls, because the map view depends on these lifecycle calls being passed on.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;

/**
 * A post's place on the map: the map centred on extras "latitude" / "longitude" with a marker,
 * and the place's "addressName" and "addressDetail" under it.
 */
public class LocationMapActivity extends BaseActivity {
    private MapView mapView;

    @Override
    protected int setLayout() {
        return R.layout.activity_chat_locate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView must already be set here, and only initView() sets it. So initView() has to run
        // inside super.onCreate(), or this line throws a NullPointerException.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.edu_alumni_location_detail);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.addressName)).setText(getIntent().getStringExtra("addressName"));
        ((TextView) findViewById(R.id.addressDetail)).setText(getIntent().getStringExtra("addressDetail"));
        mapView = findViewById(R.id.mv_map);
        // A missing extra defaults to 0, which places the camera and the marker at latitude 0,
        // longitude 0.
        LatLng point = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        AMap map = mapView.getMap();
        // CameraPosition takes the target, zoom 17, tilt 0 and bearing 0, giving a flat view with
        // north at the top.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(point, 17f, 0f, 0f)));
        // In defaultMarker, 210.0f is the marker's hue in degrees.
        map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(210.0f)).position(point));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is torn down before super.onDestroy(), the reverse of onCreate, where it is
        // created after super.
        mapView.onDestroy();
        super.onDestroy();
    }
}
