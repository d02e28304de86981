/*
 * Binds the activity's annotated view fields to views found by id, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. Each lookup fails with an
 * exception if the id is missing or the view has another type.
 */
package com.edu.eduapp.function.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.edu.eduapp.base.custom.SearchEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchPNumActivity_ViewBinding implements Unbinder {
    private SearchPNumActivity target;

    public SearchPNumActivity_ViewBinding(SearchPNumActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchPNumActivity_ViewBinding(SearchPNumActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mLlEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLlEmptyData'", LinearLayout.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.Tips, "field 'mTvTips'", TextView.class);
        target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", SearchEditText.class);
    }

    @Override
    public void unbind() {
        SearchPNumActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's view fields read null, which is why its network callbacks
        // check them before use.
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mLlEmptyData = null;
        target.mTvTips = null;
        target.searchText = null;
    }
}
