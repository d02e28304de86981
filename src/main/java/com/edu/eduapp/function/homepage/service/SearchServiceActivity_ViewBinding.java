/*
 * Binds SearchServiceActivity's search box and result list from its layout. It sends taps on the
 * clear and cancel views to the activity's onClick(View), which switches on the view id. Each
 * clickable view is kept in a field so that unbind can take its listener off. Unbind also nulls
 * the activity's bound fields and throws if the binding was already cleared.
 */
package com.edu.eduapp.function.homepage.service;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class SearchServiceActivity_ViewBinding implements Unbinder {
  private SearchServiceActivity target;

  private View view7f0900f4;

  private View view7f0900aa;

  public SearchServiceActivity_ViewBinding(SearchServiceActivity target) {
    // Lookups start at the window's decor view, so they cover the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  public SearchServiceActivity_ViewBinding(final SearchServiceActivity target, View source) {
    this.target = target;

    View view;
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", EditText.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // Clear and cancel share one handler. The view p0 passed through is what lets onClick tell
    // them apart.
    view = Utils.findRequiredView(source, R.id.clear, "method 'onClick'");
    view7f0900f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view7f0900aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchServiceActivity target = this.target;
    // The first unbind clears target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearch = null;
    target.recyclerview = null;

    view7f0900f4.setOnClickListener(null);
    view7f0900f4 = null;
    view7f0900aa.setOnClickListener(null);
    view7f0900aa = null;
  }
}
