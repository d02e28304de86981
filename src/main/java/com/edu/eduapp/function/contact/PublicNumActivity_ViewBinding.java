/*
 * Binds and releases the twelve view fields of PublicNumActivity for ButterKnife. The constructor
 * looks each id up under the given root and casts it to the field's type. unbind sets the same
 * fields back to null, which is what the null checks in PublicNumActivity's callbacks and loadData
 * detect.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PublicNumActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as spent.
     */
    private PublicNumActivity target;

    public PublicNumActivity_ViewBinding(PublicNumActivity target) {
        // Uses the window's decor view as the root, so the content layout must already be set when
        // this runs, or the lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public PublicNumActivity_ViewBinding(PublicNumActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is absent or of
        // another type, so a layout change that drops one of these ids fails as soon as the screen
        // opens.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mIvBack'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.Tips, "field 'mTvTips'", TextView.class);
        target.mLlEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mLlEmptyData'", LinearLayout.class);
        target.mTvServiceNum = Utils.findRequiredViewAsType(source, R.id.tv_service_num, "field 'mTvServiceNum'", TextView.class);
        target.mTvDepartmentNum = Utils.findRequiredViewAsType(source, R.id.tv_department_num, "field 'mTvDepartmentNum'", TextView.class);
        target.mTvSubNum = Utils.findRequiredViewAsType(source, R.id.tv_sub_number, "field 'mTvSubNum'", TextView.class);
        target.mLlCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'mLlCenter'", LinearLayout.class);
        target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
        target.sidebarLayout = Utils.findRequiredViewAsType(source, R.id.sidebarLayout, "field 'sidebarLayout'", SideBarLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PublicNumActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means this binding holds no reference to the activity after the
        // call.
        this.target = null;

        target.mIvBack = null;
        target.mTvTitle = null;
        target.mRecyclerView = null;
        target.mTvTips = null;
        target.mLlEmptyData = null;
        target.mTvServiceNum = null;
        target.mTvDepartmentNum = null;
        target.mTvSubNum = null;
        target.mLlCenter = null;
        target.mTvCenter = null;
        target.sidebarLayout = null;
        target.refreshLayout = null;
    }
}
