/*
 * A ButterKnife binding for NoticeAdapter.noticeHolder. The constructor looks up five views by id
 * in the row and assigns them to the holder's fields, and it throws when a required view is
 * missing or of the wrong type. unbind nulls those fields again.
 */
package com.edu.eduapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

/**
 * Binds the notice row's annotated fields to its views and clears them again on unbind.
 */
public class NoticeAdapter$noticeHolder_ViewBinding implements Unbinder {
    private NoticeAdapter.noticeHolder target;

    public NoticeAdapter$noticeHolder_ViewBinding(NoticeAdapter.noticeHolder target, View source) {
        this.target = target;

        target.bm = Utils.findRequiredViewAsType(source, R.id.bm, "field 'bm'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.picture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'picture'", ImageView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        NoticeAdapter.noticeHolder target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bm = null;
        target.content = null;
        target.picture = null;
        target.time = null;
        target.title = null;
    }
}
