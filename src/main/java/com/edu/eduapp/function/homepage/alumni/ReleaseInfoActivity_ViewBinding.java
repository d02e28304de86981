/*
 * Binds ReleaseInfoActivity's top-bar buttons, title, text input, picture list, label, location
 * and counter from the given root. Taps on four of these views go through debounced listeners to
 * the activity's onClick(View), which tells them apart by the view passed in. The one-argument
 * constructor searches the window's decor view, so the layout must already be inflated. Each
 * clickable view is held in a field only so unbind() can remove its listener. unbind() then nulls
 * every bound field and rejects a second call.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;
import com.edu.eduapp.widget.EditTextWithScrollView;

/**
 * Binds ReleaseInfoActivity's bar, text, photo grid, label and place; cancel, label, publish and
 * place go to onClick. unbind() may be called only once.
 */
public class ReleaseInfoActivity_ViewBinding implements Unbinder {
    /**
     * Nulling this in unbind() marks the binding as spent, and the null check there relies on it.
     */
    private ReleaseInfoActivity target;

    /**
     * The click targets are named after their views: left_btn, label, right_btn and location.
     */
    private View viewLeft;
    private View viewLabel;
    private View viewRight;
    private View viewLocation;

    @UiThread
    public ReleaseInfoActivity_ViewBinding(ReleaseInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReleaseInfoActivity_ViewBinding(final ReleaseInfoActivity target, View source) {
        this.target = target;

        View view;
        // Each clickable that is also a field is found once as a View and cast to TextView, and
        // that same instance gets the listener, so the field and the click target are always one
        // view.
        view = Utils.findRequiredView(source, R.id.left_btn, "field 'left_btn' and method 'onClick'");
        target.left_btn = Utils.castView(view, R.id.left_btn, "field 'left_btn'", TextView.class);
        viewLeft = view;
        // The debouncing listener turns a rapid double tap into one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.right_btn, "field 'right_btn' and method 'onClick'");
        target.right_btn = Utils.castView(view, R.id.right_btn, "field 'right_btn'", TextView.class);
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.label, "field 'label' and method 'onClick'");
        target.label = Utils.castView(view, R.id.label, "field 'label'", TextView.class);
        viewLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // content is bound as EditTextWithScrollView, so the layout's view with this id must be of
        // that type or the cast fails.
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditTextWithScrollView.class);
        // The view id is picture, but the field it fills is recyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.picture, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onClick'");
        target.location = Utils.castView(view, R.id.location, "field 'location'", TextView.class);
        viewLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // contentNum is bound last and has no listener, so unbind() only nulls it.
        target.contentNum = Utils.findRequiredViewAsType(source, R.id.contentNum, "field 'contentNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReleaseInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled first, then the listeners are removed in left, right, label, location
        // order.
        target.left_btn = null;
        target.title = null;
        target.right_btn = null;
        target.label = null;
        target.content = null;
        target.recyclerView = null;
        target.location = null;
        target.contentNum = null;

        // Each anonymous listener holds the activity, so removing it drops that reference from the
        // view.
        viewLeft.setOnClickListener(null);
        viewLeft = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewLabel.setOnClickListener(null);
        viewLabel = null;
        viewLocation.setOnClickListener(null);
        viewLocation = null;
    }
}
