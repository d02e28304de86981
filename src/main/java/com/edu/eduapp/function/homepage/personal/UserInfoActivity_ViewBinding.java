/*
 * Connects UserInfoActivity's view fields to the views found by id and sends clicks on eight views
 * to its single onClick, which dispatches on the view id. The constructor binds everything at
 * once, and ButterKnife's Utils fails when a required id is absent. unbind clears the fields and
 * detaches the listeners, and it may run only once. The private view fields keep the clickable
 * views so unbind can still remove their listeners after the target's own references are cleared.
 */
package com.edu.eduapp.function.homepage.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.eduapp.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    private UserInfoActivity target;
    private View view7f0901ab;
    private View view7f0901d7;
    private View view7f0903b8;
    private View view7f09000f;
    private View view7f0903bf;
    private View view7f0900c8;
    private View view7f0903b3;
    private View view7f0900b3;

    /**
     * Uses the window's decor view as the search root, so the activity's content must be set
     * before binding.
     */
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // headPortrait is both a field and a click source, so it is found once, cast, stored for
        // unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.headPortrait, "field 'headPortrait' and method 'onClick'");
        target.headPortrait = Utils.castView(view, R.id.headPortrait, "field 'headPortrait'", ImageView.class);
        view7f0901ab = view;
        // ButterKnife's debouncing listener ignores a second click that arrives before the first
        // one has been handled, so a fast double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        target.roleList = Utils.findRequiredViewAsType(source, R.id.roleList, "field 'roleList'", TextView.class);
        target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
        target.userTel = Utils.findRequiredViewAsType(source, R.id.userTel, "field 'userTel'", TextView.class);
        target.cardNum = Utils.findRequiredViewAsType(source, R.id.cardNum, "field 'cardNum'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sfzh, "field 'sfzh' and method 'onClick'");
        target.sfzh = Utils.castView(view, R.id.sfzh, "field 'sfzh'", TextView.class);
        view7f0903b8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.showID, "field 'showID' and method 'onClick'");
        target.showID = Utils.castView(view, R.id.showID, "field 'showID'", ImageView.class);
        view7f0903bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // img_back, QR_code, changeTel, setAddress and carInfo only need click handling, so no
        // target field is set for them.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        view7f0901d7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.QR_code, "method 'onClick'");
        view7f09000f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.changeTel, "method 'onClick'");
        view7f0900c8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setAddress, "method 'onClick'");
        view7f0903b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.carInfo, "method 'onClick'");
        view7f0900b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target first makes a second unbind throw instead of touching the views again.
        UserInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.headPortrait = null;
        target.userName = null;
        target.roleList = null;
        target.gender = null;
        target.userTel = null;
        target.cardNum = null;
        target.address = null;
        target.sfzh = null;
        target.showID = null;

        // Listeners are removed through the stored views, because each one holds an anonymous
        // handler that references target.
        view7f0901ab.setOnClickListener(null);
        view7f0901ab = null;
        view7f0903b8.setOnClickListener(null);
        view7f0903b8 = null;
        view7f0903bf.setOnClickListener(null);
        view7f0903bf = null;
        view7f0901d7.setOnClickListener(null);
        view7f0901d7 = null;
        view7f09000f.setOnClickListener(null);
        view7f09000f = null;
        view7f0900c8.setOnClickListener(null);
        view7f0900c8 = null;
        view7f0903b3.setOnClickListener(null);
        view7f0903b3 = null;
        view7f0900b3.setOnClickListener(null);
        view7f0900b3 = null;
    }
}
