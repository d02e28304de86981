/*
 * Wires AddLocationActivity's views by id from a root view and sends taps on three of them to its
 * single onClick(View), which must tell them apart by the view passed in. The one-argument
 * constructor searches the window's decor view, so the layout must already be inflated. The three
 * clickable views are kept in fields only so that unbind() can detach their listeners. unbind()
 * also nulls every bound field.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds AddLocationActivity's title, list, refresh button and search entry; back, search and
 * refresh go to onClick. unbind() may be called only once.
 */
public class AddLocationActivity_ViewBinding implements Unbinder {
    /**
     * unbind() sets this to null, and that null is how a second unbind() call is detected and
     * rejected.
     */
    private AddLocationActivity target;

    private View viewRight;
    private View viewBack;
    private View viewCenter;

    @UiThread
    public AddLocationActivity_ViewBinding(AddLocationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddLocationActivity_ViewBinding(final AddLocationActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description is used only in the error raised when the id is not found under
        // source.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
        // The layout id is recyclerview in lower case, while the field is recyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        // right_btn is both a field and a click target. It is looked up once as a plain View and
        // then cast, and that same instance receives the listener.
        view = Utils.findRequiredView(source, R.id.right_btn, "field 'right_btn' and method 'onClick'");
        target.right_btn = Utils.castView(view, R.id.right_btn, "field 'right_btn'", ImageView.class);
        viewRight = view;
        // The debouncing listener turns a quick double tap into a single onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tv_center'", TextView.class);
        // img_back and ll_center have no field. Only their View is kept, so that unbind() can
        // clear the listener.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_center, "method 'onClick'");
        viewCenter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddLocationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.smartRefresh = null;
        target.recyclerView = null;
        target.right_btn = null;
        target.tv_center = null;

        // Each anonymous listener captures the activity, so clearing it drops that reference from
        // the view.
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewCenter.setOnClickListener(null);
        viewCenter = null;
    }
}
