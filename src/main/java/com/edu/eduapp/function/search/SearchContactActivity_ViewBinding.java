/*
 * Binds the recycler view, refresh layout and search box of SearchContactActivity to its fields by
 * id with ButterKnife, and clears them again on unbind.
 */
package com.edu.eduapp.function.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.edu.eduapp.base.custom.SearchEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchContactActivity_ViewBinding implements Unbinder {
  private SearchContactActivity target;

  /**
   * Looks the views up in the activity window's decor view.
   */
  public SearchContactActivity_ViewBinding(SearchContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchContactActivity_ViewBinding(SearchContactActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", SearchEditText.class);
  }

  @Override
  public void unbind() {
    SearchContactActivity target = this.target;
    // target is set to null on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.searchText = null;
  }
}
