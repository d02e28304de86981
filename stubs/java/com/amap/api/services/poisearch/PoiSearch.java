package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the search SDK's PoiSearch (served, but its places come from the map vendor's cloud
 * service, which is not reachable here). This one asks Android's Geocoder: with a bound and no
 * keyword, the places around the bound's centre (getFromLocation); with a keyword, the places of
 * that name (getFromLocationName). Pages count from 1; page n is the n-th slice of pageSize
 * places. The search runs off the main thread and the listener gets it on the main thread with
 * code 1000, or a null result and code 1804 when the Geocoder fails. Only the members the app
 * calls are here.
 */
public class PoiSearch {
    public static final int SUCCESS = 1000;
    public static final int ERROR = 1804;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private int pageNum = 1;
        private int pageSize = 20;

        /**
         * Type and city are ignored here, unlike the SDK, which filters by them.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;

        /**
         * The radius is ignored here; the SDK searches within it.
         */
        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
        }
    }

    private final Context context;
    private final Query query;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Thread(() -> {
            PoiResult result;
            int code;
            try {
                result = new PoiResult(page(search()));
                code = SUCCESS;
            } catch (IOException | RuntimeException e) {
                result = null;
                code = ERROR;
            }
            PoiResult answer = result;
            int rCode = code;
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onPoiSearched(answer, rCode);
                }
            });
        }).start();
    }

    private List<Address> search() throws IOException {
        int wanted = Math.max(query.pageNum, 1) * query.pageSize;
        Geocoder geocoder = new Geocoder(context);
        List<Address> found;
        // With a keyword the bound is ignored, unlike the SDK, which searches within it.
        if (query.keyword.isEmpty() && bound != null) {
            found = geocoder.getFromLocation(bound.center.getLatitude(), bound.center.getLongitude(), wanted);
        } else {
            found = geocoder.getFromLocationName(query.keyword, wanted);
        }
        return found == null ? new ArrayList<>() : found;
    }

    private ArrayList<PoiItem> page(List<Address> found) {
        ArrayList<PoiItem> items = new ArrayList<>();
        int from = (Math.max(query.pageNum, 1) - 1) * query.pageSize;
        for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
            items.add(new PoiItem(found.get(i)));
        }
        return items;
    }
}
