/*
 * Lets the user pick a location. Once location permission is fully granted, the AMap client finds
 * the device's position, and nearby points of interest are listed twenty per page, with the
 * current city as the first row. Each fix reaches onLocationChanged, which stores the point and
 * starts a search; onPoiSearched then fills or extends the list. A chosen row is posted on
 * EventBus as a selectLabelEvent and the screen closes. The refresh button repeats the sequence
 * from page one.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.edu.eduapp.R;
import com.edu.eduapp.adapter.radioAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.finishEvent;
import com.edu.eduapp.event.selectLabelEvent;
import com.edu.eduapp.http.bean.JsonBean;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加位置
 */
public class AddLocationActivity extends BaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.right_btn)
    ImageView right_btn;
    @BindView(R.id.tv_center)
    TextView tv_center;
    private radioAdapter adapter;
    /**
     * The location chosen earlier, from the intent extra "location"; it decides which row starts
     * checked.
     */
    private String location;
    /**
     * Stays null until permission is granted, so the refresh button does nothing before then.
     */
    private AMapLocationClient mlocationClient;
    /**
     * The city row, built from the page-one fix and placed first on page one.
     */
    private JsonBean cityBean = new JsonBean();
    /**
     * Set by the refresh button, so the rebuilt first page passes false to adapter.refresh instead
     * of whether a location came in.
     */
    private boolean isRefresh = false;
    /**
     * The POI page to ask for, starting at 1; load-more raises it and a failed later page lowers
     * it again.
     */
    private int pageIndex = 1;

    @Override
    protected void initView() {
        title.setText(R.string.edu_add_location);
        right_btn.setImageResource(R.drawable.edu_alumni_refresh);
        tv_center.setText(R.string.edu_alumni_search_location);
        location=getIntent().getStringExtra("location");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new radioAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnClick(this::select);
        // Load-more triggers only when the list is taller than its view.
        smartRefresh.setEnableLoadMoreWhenContentNotFull(false);
        // Each load-more asks for the next page around the last located point; a failed page is
        // asked for again.
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            if (point==null){
                showToast(R.string.data_exception);
            }
            pageIndex += 1;
            getLoaction(point);
        });
        // 检查定位权限
        String[] permission = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // Location starts only when every requested permission is granted; a partial grant does
        // nothing, and a denial only shows a toast.
        XXPermissions.with(this).permission(permission).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if (isAll) {
                    showPromptDialog();
                    initLocate();
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                showToast(R.string.edu_permission_not_allowed);
            }
        });
    }

    public void select(JsonBean bean) {
        // Posts 1 as the first argument, with name, address text, longitude and latitude as
        // strings.
        EventBus.getDefault().post(new selectLabelEvent(1,bean.getName(),bean.getNickName(),bean.getLongitude(),bean.getLatitude()));
        finish();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_add_location;
    }

    @OnClick({R.id.img_back, R.id.ll_center,R.id.right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back://返回
                finish();
                break;
            case R.id.ll_center://搜索
                startActivity(new Intent(this,SearchLocationActivity.class));
                break;
            case R.id.right_btn://刷新位置
                // Restarting the existing client runs onLocationChanged again with pageIndex 1, so
                // the city row and first page are rebuilt.
                if (mlocationClient!=null){
                    pageIndex=1;
                    showPromptDialog();
                    isRefresh=true;
                    mlocationClient.startLocation();
                }
                break;
        }
    }

    /**
     * 初始化定位
     */
    private void initLocate() {
        // The activity itself receives the fixes. The client asks for the latest single accurate
        // fix, and onLocationChanged also stops it after a good one.
        mlocationClient = new AMapLocationClient(this);
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        /*设置定位监听*/
        mlocationClient.setLocationListener(this);
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        locationClientOption.setInterval(2000);//设置回调监听定位数据间隔,多少s获取一次
        locationClientOption.setOnceLocationLatest(true);//设置获取一次最精确的定位数据，并停止定位
        mlocationClient.setLocationOption(locationClientOption);//设置定位参数
        mlocationClient.startLocation();//启动自动定位
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null) {
            showToast("定位失败");
            return;
        }
        if (amapLocation.getErrorCode() == 0) {
            // Stopping here keeps the 2000 ms interval from delivering more fixes, each of which
            // would start another search.
            mlocationClient.stopLocation();
            amapLocation.getLocationType();//获取定位类型--定位方式
            double latitude = amapLocation.getLatitude();//获取纬度
            double longitude = amapLocation.getLongitude();//获取经度
            amapLocation.getAccuracy();//获取精度信息
            Log.d("haha",amapLocation.getAddress());
            // The city row is rebuilt only for page one; it uses the fix's coordinates and is
            // checked when the city equals the incoming location exactly.
            if(pageIndex==1){//设置城市为第一个
                cityBean.setName(amapLocation.getCity());
                cityBean.setLatitude(""+amapLocation.getLatitude());
                cityBean.setLongitude(""+amapLocation.getLongitude());
                cityBean.setJsonType(1);
                cityBean.setCity(true);
                if(amapLocation.getCity().equals(location)){
                    cityBean.setCheck(true);
                }else{
                    cityBean.setCheck(false);
                }
            }
            // The point is kept for load-more, which searches later pages around the same center.
            point = new LatLonPoint(latitude, longitude);//构造一个中心点
            getLoaction(point);
        } else {
            //定位失败
            dismissPromptDialog();
            // On an error fix the dialog closes and the list stays as it was.
            Log.d(TAG, "onLocationChanged: " + amapLocation.getErrorInfo());
        }
    }

    /**
     * 附件poi
     */
    private LatLonPoint point;
    /**
     * Searches with an empty keyword, category and city, so only the bound limits the results. It
     * asks for page pageIndex of 20 around point, with radius argument 10000000; results arrive in
     * onPoiSearched.
     */
    private void getLoaction(LatLonPoint point) {
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageNum(pageIndex);
        query.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(point, 10000000));
        poiSearch.setOnPoiSearchListener(this);//异步搜索
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The load-more spinner and the dialog are closed for every result, success or not, so
        // neither is left spinning.
        if(smartRefresh!=null){
            smartRefresh.finishLoadMore();
        }
        dismissPromptDialog();
        if (rCode == 1000) {
            if (result != null) {
                List<JsonBean> jsonBeans = new ArrayList<>();
                for (PoiItem poiItem : result.getPois()) {
                    JsonBean bean = new JsonBean();
                    bean.setName(poiItem.getTitle());//name 标题
                    // The address text joins province, city, district and snippet with no
                    // separators.
                    bean.setNickName(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());//省市区+地址
                    bean.setLatitude(""+poiItem.getLatLonPoint().getLatitude());//纬度
                    bean.setLongitude(""+poiItem.getLatLonPoint().getLongitude());//经度
                    if(!TextUtils.isEmpty(location)&&location.equals(poiItem.getTitle())){
                        bean.setCheck(true);
                    }else{
                        bean.setCheck(false);
                    }
                    jsonBeans.add(bean);
                }
                // Later pages are appended, and page one is rebuilt with the city row in front;
                // e.g. 20 results become 21 rows.
                if(pageIndex!=1){
                    adapter.addData(jsonBeans);
                } else{
                    jsonBeans.add(0,cityBean);
                    if(isRefresh){
                        adapter.refresh(jsonBeans,false);
                    }else{
                        adapter.refresh(jsonBeans,TextUtils.isEmpty(location));
                    }
                }
            }
        } else if (pageIndex > 1) {
            // E.g. if page 3 fails, pageIndex returns to 2, so the next load-more asks for 3
            // again; a failed page 1 leaves it at 1.
            pageIndex -= 1;
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void finishActivity(finishEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // mlocationClient is null when permission was never granted; the resulting exception is
        // caught and logged, so super.onDestroy still runs.
        try {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        } catch (Exception e) {
            Log.e(TAG, "销毁定位服务 onDestroy: " + e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
