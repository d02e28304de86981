/*
 * Fills six fields of ChatLocateActivity by id lookup, one of them an AMap MapView. It keeps the
 * activity only until unbind, which may run once.
 */
package com.edu.eduapp.function.chat.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.MapView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

/**
 * Binds ChatLocateActivity's annotated fields to views in the given root and clears them again on
 * unbind.
 */
public class ChatLocateActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind, then becomes null; unbind uses that null to detect a second
     * call.
     */
    private ChatLocateActivity target;

    public ChatLocateActivity_ViewBinding(ChatLocateActivity target) {
        // The one-argument form searches the whole window, so the activity's layout must already
        // be set when it runs.
        this(target, target.getWindow().getDecorView());
    }

    public ChatLocateActivity_ViewBinding(ChatLocateActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another class. The quoted field
        // name is used only in that error message.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mIvBack'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mMapView'", MapView.class);
        target.mTvAddressName = Utils.findRequiredViewAsType(source, R.id.addressName, "field 'mTvAddressName'", TextView.class);
        target.mTvAddressDetail = Utils.findRequiredViewAsType(source, R.id.addressDetail, "field 'mTvAddressDetail'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'mTvRight'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatLocateActivity target = this.target;
        // Clearing target first means a repeated unbind fails loudly instead of nulling fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the views, the map view among them, be released with
        // the activity.
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mMapView = null;
        target.mTvAddressName = null;
        target.mTvAddressDetail = null;
        target.mTvRight = null;
    }
}
