/*
 * Looks up ChangeInfoActivity's input field, counter, commit button and title under the given
 * root. Taps on the commit button and the back arrow go through debounced listeners to the
 * activity's onClick(View). The one-argument constructor binds against the window's decor view, so
 * the layout must already be inflated. unbind() nulls each field and detaches both listeners.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

/**
 * Binds ChangeInfoActivity's input, counter, commit button and title; back and commit go to
 * onClick. unbind() may be called only once.
 */
public class ChangeInfoActivity_ViewBinding implements Unbinder {
    /**
     * unbind() clears this first, so a repeated call fails fast instead of nulling the fields
     * twice.
     */
    private ChangeInfoActivity target;

    private View viewRight;
    private View viewBack;

    @UiThread
    public ChangeInfoActivity_ViewBinding(ChangeInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeInfoActivity_ViewBinding(final ChangeInfoActivity target, View source) {
        this.target = target;

        View view;
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
        // The commit button needs both a typed field and a listener. It is found once, cast to
        // TextView, and kept as viewRight for unbind().
        view = Utils.findRequiredView(source, R.id.right_btn, "field 'right_btn' and method 'onClick'");
        target.right_btn = Utils.castView(view, R.id.right_btn, "field 'right_btn'", TextView.class);
        viewRight = view;
        // The debouncing listener turns a quick double tap into one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // img_back has no field. Only the view is kept, so its listener can be detached later.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        viewBack = view;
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
        ChangeInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.number = null;
        target.right_btn = null;
        target.title = null;

        // Clearing the listeners removes the views' references to the anonymous listeners, which
        // capture the activity.
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
