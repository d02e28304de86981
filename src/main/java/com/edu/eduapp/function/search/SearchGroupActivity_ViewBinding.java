/*
 * Connects a SearchGroupActivity to its list, its refresh layout and its search box. The
 * constructor finds each view by id under a root and assigns it to the activity's field. unbind
 * sets those fields and its own reference back to null. The one-argument form searches the
 * window's decor view, and unbind is allowed only once.
 */
package com.edu.eduapp.function.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.base.custom.SearchEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

/**
 * Binds SearchGroupActivity's annotated fields to views in the given root and clears them again on unbind.
 */
public class SearchGroupActivity_ViewBinding implements Unbinder {
    private SearchGroupActivity target;

    public SearchGroupActivity_ViewBinding(SearchGroupActivity target) {
        // Delegates with the decor view as the root, so the layout must be attached before this
        // binding is created.
        this(target, target.getWindow().getDecorView());
    }

    public SearchGroupActivity_ViewBinding(SearchGroupActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", SearchEditText.class);
    }

    @Override
    public void unbind() {
        SearchGroupActivity target = this.target;
        // A second unbind throws, because the null target marks the bindings as already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.searchText = null;
    }
}
