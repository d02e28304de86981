/*
 * Fills fourteen fields of PublicNumInfoActivity by id lookup: ImageViews, TextViews, two
 * SwitchViews and two FrameLayouts. It keeps the activity only until the one permitted unbind.
 */
package com.edu.eduapp.function.chat.info;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

/**
 * Binds PublicNumInfoActivity's annotated fields to views in the given root and clears them again on unbind.
 */
public class PublicNumInfoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, then set to null; that null is what rejects a second unbind.
     */
    private PublicNumInfoActivity target;

    public PublicNumInfoActivity_ViewBinding(PublicNumInfoActivity target) {
        // Searches the whole window, so it must run after the activity's content view is set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source may be any root view that contains all fourteen ids.
     */
    public PublicNumInfoActivity_ViewBinding(PublicNumInfoActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another class, so the layout
        // must provide all fourteen views with these types.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mIvBack'", ImageView.class);
        // mIvMore is bound to the view with id img_right2.
        target.mIvMore = Utils.findRequiredViewAsType(source, R.id.img_right2, "field 'mIvMore'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mTvMainBody = Utils.findRequiredViewAsType(source, R.id.tv_main_body, "field 'mTvMainBody'", TextView.class);
        target.mTvBrief = Utils.findRequiredViewAsType(source, R.id.tv_brief, "field 'mTvBrief'", TextView.class);
        target.mTvAddOrRemove = Utils.findRequiredViewAsType(source, R.id.tv_add_or_remove, "field 'mTvAddOrRemove'", TextView.class);
        // The two switches are ch.ielse SwitchView instances; a plain Android Switch under these
        // ids would fail the type check.
        target.mSvNoDisTurb = Utils.findRequiredViewAsType(source, R.id.sb_no_disturb, "field 'mSvNoDisTurb'", SwitchView.class);
        target.mSvTopChat = Utils.findRequiredViewAsType(source, R.id.sb_top_chat, "field 'mSvTopChat'", SwitchView.class);
        target.mFlNotify = Utils.findRequiredViewAsType(source, R.id.fl_notify, "field 'mFlNotify'", FrameLayout.class);
        target.mFlTopChat = Utils.findRequiredViewAsType(source, R.id.fl_top_chat, "field 'mFlTopChat'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        PublicNumInfoActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views once they are no longer
        // needed.
        target.mIvBack = null;
        target.mIvMore = null;
        target.mTvTitle = null;
        target.mIvAvatar = null;
        target.mTvName = null;
        target.mIvType = null;
        target.mTvType = null;
        target.mTvMainBody = null;
        target.mTvBrief = null;
        target.mTvAddOrRemove = null;
        target.mSvNoDisTurb = null;
        target.mSvTopChat = null;
        target.mFlNotify = null;
        target.mFlTopChat = null;
    }
}
