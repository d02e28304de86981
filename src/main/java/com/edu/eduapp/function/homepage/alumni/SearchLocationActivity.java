/*
 * Drives an AMap PoiSearch paged by pageIndex. The search key resets the page to 1 and clears the
 * list, and for a non-blank keyword it starts an asynchronous query. Each load-more bumps the page
 * and queries again with the same keyword. onPoiSearched turns each PoiItem into a JsonBean
 * holding name, address and coordinates. It replaces the list on page 1 or appends on later pages,
 * then decides whether more pages remain. keyword and pageIndex are the state shared by the
 * listeners and the callback.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.edu.eduapp.R;
import com.edu.eduapp.adapter.searchLocationAdapter;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.finishEvent;
import com.edu.eduapp.event.selectLabelEvent;
import com.edu.eduapp.http.bean.JsonBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches places by keyword (the keyboard's search key), 20 a page with load-more, the keyword
 * shown in blue; picking one posts it as the post's place (selectLabelEvent 1) and closes the place
 * picker too (finishEvent).
 */
public class SearchLocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    private static final int PAGE_SIZE = 20;
    private EditText search;
    private SmartRefreshLayout smartRefresh;
    private searchLocationAdapter adapter;
    private String keyword = "";
    private int pageIndex = 1;

    @Override
    protected int setLayout() {
        return R.layout.activity_search_location;
    }

    @Override
    protected void initView() {
        search = findViewById(R.id.search);
        smartRefresh = findViewById(R.id.smartRefresh);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        adapter = new searchLocationAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnClickLisenter(this::select);
        smartRefresh.setEnableRefresh(false);
        // Load-more starts off and is switched on only once a full page comes back, so a screen
        // with no results can't ask for page 2.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            pageIndex += 1;
            search();
        });
        search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = search.getText().toString().trim();
                // A new search starts again at page 1 with an empty list and load-more re-armed,
                // while a blank keyword stops after this reset with the list left empty.
                pageIndex = 1;
                adapter.clear();
                smartRefresh.setNoMoreData(false);
                if (!TextUtils.isEmpty(keyword)) {
                    showPromptDialog();
                    search();
                }
                return true;
            }
            return false;
        });
    }

    private void search() {
        // Only the keyword narrows the query; the other two arguments are passed as empty strings.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
        query.setPageNum(pageIndex);
        query.setPageSize(PAGE_SIZE);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    private void select(JsonBean bean) {
        // The coordinates travel as the strings built in onPoiSearched, with longitude placed
        // before latitude in the event.
        EventBus.getDefault().post(new selectLabelEvent(1, bean.getName(), bean.getNickName(), bean.getLongitude(), bean.getLatitude()));
        EventBus.getDefault().post(new finishEvent());
        finish();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The spinner and the load-more footer are finished before the result check, so a failed
        // query doesn't leave either one running.
        dismissPromptDialog();
        smartRefresh.finishLoadMore();
        if (rCode != 1000 || result == null) {
            showToast(R.string.data_exception);
            return;
        }
        List<JsonBean> places = new ArrayList<>();
        for (PoiItem poiItem : result.getPois()) {
            JsonBean bean = new JsonBean();
            bean.setName(poiItem.getTitle());
            // The address joins province, city, area name and snippet with no separators, so parts
            // "A", "B", "C", "D" give "ABCD".
            bean.setNickName(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
            // Concatenating with an empty string stores each coordinate as its decimal text.
            bean.setLatitude("" + poiItem.getLatLonPoint().getLatitude());
            bean.setLongitude("" + poiItem.getLatLonPoint().getLongitude());
            places.add(bean);
        }
        adapter.setSearchText(keyword);
        if (pageIndex == 1) {
            adapter.refresh(places);
        } else {
            adapter.addLocation(places);
        }
        // A short page is taken as the last: with PAGE_SIZE 20, a page of 13 ends paging, while
        // exactly 20 enables load-more, and the next query may come back empty.
        if (places.size() < PAGE_SIZE) {
            smartRefresh.finishLoadMoreWithNoMoreData();
        } else {
            smartRefresh.setEnableLoadMore(true);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }
}
