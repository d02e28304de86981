/*
 * Runs a location screen on an AMap map, which is set up only after both location permissions are
 * granted. Intent extras fill the shared latitude, longitude, address and geographicStr fields. In
 * pick mode, a one-shot fix and then a tapped nearby place from the POI search overwrite those
 * fields, and the send button returns them as the result. The map view is driven through the
 * activity's lifecycle callbacks, and the location client is destroyed with the activity.
 */
package com.edu.eduapp.function.chat.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.edu.eduapp.LogUtil;
import com.edu.eduapp.R;
import com.edu.eduapp.http.bean.JsonBean;
import com.edu.eduapp.utils.ToastUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * In pick mode it locates the user once and returns the position as the result, or the nearby place
 * picked from the list under the map; in details mode it shows the position passed in.
 */
public class ChatLocateActivity extends AppCompatActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {

    @BindView(R.id.img_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.mv_map)
    MapView mMapView;
    @BindView(R.id.addressName)
    TextView mTvAddressName;
    @BindView(R.id.addressDetail)
    TextView mTvAddressDetail;
    @BindView(R.id.right_btn)
    TextView mTvRight;

    /**
     * The send button treats a zero latitude or longitude as no position yet.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String geographicStr;

    private boolean isDetails;
    private MarkerOptions markerOption;
    /**
     * Stays null until init runs from initView; the code that uses it relies on permissions having
     * been granted.
     */
    private AMap aMap;
    private AMapLocationClient mlocationClient;
    private CLocationAdapter placeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_locate);
        ButterKnife.bind(this);
        // The map view gets the saved state here so it can restore itself; the lifecycle calls
        // below keep it in step with the activity.
        mMapView.onCreate(savedInstanceState);
        // The extras must be read before the title is chosen, since isDetails decides which title
        // is shown.
        initData();
        if (isDetails) {
            mTvTitle.setText(R.string.edu_alumni_location_detail);
        } else {
            mTvTitle.setText(R.string.chat_loc);
        }
        mIvBack.setOnClickListener(v -> finish());
        // 动态申请定位权限
        XXPermissions.with(this).permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // A partial grant is treated like a denial: initView does not run, so the
                        // map stays uninitialised and no location is requested.
                        if (isAll) {
                            initView();
                        } else {
                            ToastUtil.show(R.string.no_location_permission);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtil.show(R.string.no_location_permission);
                    }
                });
    }


    protected void initView() {
        init();
        if (!isDetails) {
            mTvRight.setText(R.string.send);
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setOnClickListener(v -> {
                // Send does nothing until a fix or a pick has given a non-zero position and a
                // non-empty address.
                if (latitude != 0 && longitude != 0 && !TextUtils.isEmpty(address)) {
                    Intent intent = new Intent();
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("address", address);
                    intent.putExtra("geographicStr", geographicStr);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            RecyclerView places = findViewById(R.id.locationList);
            places.setLayoutManager(new LinearLayoutManager(this));
            placeAdapter = new CLocationAdapter(this);
            places.setAdapter(placeAdapter);
            // A tapped row in the list replaces the position and address that Send returns.
            placeAdapter.setAdapterListener(this::selectLocation);
            initLocate();
        } else {
            LatLng latLng = new LatLng(latitude, longitude);
            // Zoom 20 with a 30-degree tilt centres on the position passed in; details mode never
            // requests a fix.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 20.0f, 30.0f, 0.0f)));
            MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(210.0f)).position(latLng).draggable(true);
            aMap.addMarker(markerOptions);
            mTvAddressName.setText(address);
            mTvAddressDetail.setText(geographicStr);
        }
    }


    protected void initData() {
        // Each extra falls back to false, 0 or null when it is absent.
        isDetails = getIntent().getBooleanExtra("isDetails", false);
        latitude = getIntent().getDoubleExtra("latitude", 0D);
        longitude = getIntent().getDoubleExtra("longitude", 0D);
        address = getIntent().getStringExtra("address");
        geographicStr = getIntent().getStringExtra("geographicStr");
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
        mMapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // The client exists only after initLocate has run, so details mode or a denied permission
        // skips this step.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only error code 0 is used; any other code is logged and leaves the fields and labels as
        // they were.
        if (amapLocation.getErrorCode() == 0) {
            // Stopping here ends the client after the first good fix, which matches the once-only
            // option.
            mlocationClient.stopLocation();
            //可在其中解析amapLocation获取相应内容。
            latitude = amapLocation.getLatitude();
            longitude = amapLocation.getLongitude();
            // The AOI name becomes the short address and the full address becomes the detail line;
            // a picked place later replaces this same pair.
            address = amapLocation.getAoiName();
            geographicStr = amapLocation.getAddress();
            mTvAddressName.setText(amapLocation.getAoiName());
            mTvAddressDetail.setText(amapLocation.getAddress());
            addMarkersToMap();
            // The nearby search starts only once a position exists to centre it on.
            searchNearby();
        } else {
            //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
            LogUtil.e(getClass(), "定位错误:" + amapLocation.getErrorInfo());
        }
        LogUtil.e(getClass(), "获取定位详细信息" + amapLocation.toString());
    }

    private void initLocate() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);

        //设置定位模式为Hight_Accuracy，高精度模式，只定位一次。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    /** The places around the fix, listed under the map. */
    private void searchNearby() {
        // An empty keyword, type and city leave the bound alone to choose the places: up to 20
        // results within a 1000-metre radius of the fix.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Any other code, or a missing result, keeps the list as it was.
        if (rCode != 1000 || result == null) {
            return;
        }
        List<JsonBean> places = new ArrayList<>();
        for (PoiItem poiItem : result.getPois()) {
            JsonBean bean = new JsonBean();
            bean.setName(poiItem.getTitle());
            // Province, city, area name and snippet are joined with no separator to form the
            // detail line shown under each name.
            bean.setNickName(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
            // Coordinates are stored as strings here and parsed back to doubles in selectLocation.
            bean.setLatitude("" + poiItem.getLatLonPoint().getLatitude());
            bean.setLongitude("" + poiItem.getLatLonPoint().getLongitude());
            places.add(bean);
        }
        placeAdapter.initData(places);
        // The list is hidden when the search finds nothing.
        findViewById(R.id.locationList).setVisibility(places.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    /** A picked place becomes what is sent. */
    private void selectLocation(JsonBean place) {
        // These strings were written from doubles in onPoiSearched, so parsing them restores the
        // same values.
        latitude = Double.parseDouble(place.getLatitude());
        longitude = Double.parseDouble(place.getLongitude());
        address = place.getName();
        geographicStr = place.getNickName();
        mTvAddressName.setText(address);
        mTvAddressDetail.setText(geographicStr);
        addMarkersToMap();
    }

    private void init() {
        //获取地图并设置自定义样式
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.setCustomMapStyle(new CustomMapStyleOptions()
                    .setEnable(true)
                    .setStyleId("YOUR_MAP_STYLE_ID"));
        }
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap() {
        try {
            // Zoom 18 with no tilt or rotation centres the camera on the current fields, and a
            // marker is then placed there.
            changeCamera(
                    CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), 18.0f, 0.0f, 0.0f))
            );
            markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(210.0f)).position(new LatLng(latitude, longitude)).draggable(true);
            aMap.addMarker(markerOption);
        } catch (Exception e) {
            Log.d("地图", "addMarkersToMap: " + e.toString());
        }
    }

    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }
}
