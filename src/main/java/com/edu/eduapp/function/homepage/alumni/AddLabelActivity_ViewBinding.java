/*
 * Binds AddLabelActivity's title and list views by id and makes the back image call its onClick;
 * unbind releases both fields and the listener. The one-argument constructor searches the window's
 * decor view, so the layout must already be set.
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

public class AddLabelActivity_ViewBinding implements Unbinder {
    private AddLabelActivity target;

    /**
     * Held so that unbind can detach the click listener from the back image.
     */
    private View view7f0901d7;

    @UiThread
    public AddLabelActivity_ViewBinding(AddLabelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddLabelActivity_ViewBinding(final AddLabelActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        view7f0901d7 = view;
        // The debouncing listener drops a click that follows too closely on one already handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddLabelActivity target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.recyclerview = null;

        view7f0901d7.setOnClickListener(null);
        view7f0901d7 = null;
    }
}
