/*
 * Binds and releases the six view fields of PublicNumDetailActivity for ButterKnife, looking each
 * id up under the given root on construction and setting the same fields back to null in unbind.
 */
package com.edu.eduapp.function.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.edu.eduapp.widget.sidebar.SideBarLayout;

public class PublicNumDetailActivity_ViewBinding implements Unbinder {
    private PublicNumDetailActivity target;

    public PublicNumDetailActivity_ViewBinding(PublicNumDetailActivity target) {
        // The root is the window's decor view, so the content layout must be in place when this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public PublicNumDetailActivity_ViewBinding(PublicNumDetailActivity target, View source) {
        this.target = target;

        // A missing or mistyped id throws at once, naming the quoted field.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mIvBack'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.Tips, "field 'mTvTips'", TextView.class);
        target.mLlEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLlEmptyData'", LinearLayout.class);
        target.sidebarLayout = Utils.findRequiredViewAsType(source, R.id.sidebarLayout, "field 'sidebarLayout'", SideBarLayout.class);
    }

    @Override
    public void unbind() {
        PublicNumDetailActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvTitle = null;
        target.mRecyclerView = null;
        target.mTvTips = null;
        target.mLlEmptyData = null;
        target.sidebarLayout = null;
    }
}
