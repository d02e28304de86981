/*
 * Wires a SearchFileContent screen to its layout: a constructor looks up five views under a root
 * view and stores each in the target's field, and unbind sets those fields and the link to the
 * target back to null. The one-argument constructor uses the window's decor view as the root.
 * unbind may run only once; a second call throws.
 */
package com.edu.eduapp.function.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

/**
 * Binds the five views of SearchFileContent by id. findRequiredViewAsType throws if a view is missing or has another type.
 */
public class SearchFileContent_ViewBinding implements Unbinder {
  private SearchFileContent target;

  public SearchFileContent_ViewBinding(SearchFileContent target) {
    // The layout must already be inside the window's decor view at this point, or the lookups in
    // the other constructor throw.
    this(target, target.getWindow().getDecorView());
  }

  public SearchFileContent_ViewBinding(SearchFileContent target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.s_dest_content_rcy, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.Tips, "field 'mTvTips'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLlEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchFileContent target = this.target;
    // A null target is the cleared marker, so a second unbind fails loudly instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so this binding holds no reference to the screen
    // afterwards.
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.mTvTips = null;
    target.mLlEmpty = null;
  }
}
