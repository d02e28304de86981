/*
 * Connects MainActivity's tab views to its fields by id and sends clicks on the alumni radio
 * button to its onClick; unbind clears all of this. The one-argument constructor looks the views
 * up under the window's decor view, so the layout must already be set. Each lookup is required and
 * fails if the id is missing.
 */
package com.edu.eduapp.function.homepage;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Kept so that unbind can remove the click listener installed on this view.
     */
    private View view7f090336;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.main_rg, "field 'mRadioGroup'", RadioGroup.class);
        target.mainService = Utils.findRequiredViewAsType(source, R.id.rb_service, "field 'mainService'", RadioButton.class);
        target.mTvMessageNum = Utils.findRequiredViewAsType(source, R.id.main_tab_one_tv, "field 'mTvMessageNum'", TextView.class);
        target.mTvNewFriendNum = Utils.findRequiredViewAsType(source, R.id.main_tab_two_tv, "field 'mTvNewFriendNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rb_alumni, "method 'onClick'");
        view7f090336 = view;
        // The debouncing listener drops a click that follows too closely on one already handled,
        // so rapid taps don't run onClick repeatedly.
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
        MainActivity target = this.target;
        // A second unbind throws instead of passing silently, because target is cleared on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the activity from holding views after unbinding.
        target.mRadioGroup = null;
        target.mainService = null;
        target.mTvMessageNum = null;
        target.mTvNewFriendNum = null;

        view7f090336.setOnClickListener(null);
        view7f090336 = null;
    }
}
