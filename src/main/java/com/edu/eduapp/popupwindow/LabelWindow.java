/*
 * Builds a drop-down of label rows in the options container of pop_alumni_list, one TextView per
 * row, with the "all" row first and the given labels after it in their order. All rows are built
 * in the constructor. Each row's click reads the listener field when tapped, so setLisenter may be
 * called after construction. show places the window below the anchor view.
 */
package com.edu.eduapp.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.http.bean.AlumniLabelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The alumni feed's label filter, dropped below the title: "all" (id 0), then the labels; the
 * chosen one is marked. A tap hands that label to the listener; the caller closes the window.
 */
public class LabelWindow extends PopupWindow {
    public interface LabelLisenter {
        void select(AlumniLabelBean label);
    }

    private LabelLisenter lisenter;

    public LabelWindow(Activity activity, List<AlumniLabelBean> labels, int selectedId) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_alumni_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, the outside-touchable flag and the focusable flag passed to super
        // together let a touch outside the window dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        LinearLayout list = getContentView().findViewById(R.id.options);
        AlumniLabelBean all = new AlumniLabelBean();
        all.setContent(activity.getString(R.string.edu_alumni_all_list));
        List<AlumniLabelBean> rows = new ArrayList<>();
        rows.add(all);
        // A null label list still gives a window with just the "all" row.
        if (labels != null) {
            rows.addAll(labels);
        }
        for (AlumniLabelBean label : rows) {
            TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_pop_alumni, list, false);
            row.setText(label.getContent());
            // Rows are matched by id with ==, so every row whose id equals selectedId is marked,
            // and none is if no id matches.
            if (label.getId() == selectedId) {
                row.setTextColor(activity.getResources().getColor(R.color.themeColor));
            }
            // The lambda captures this row's label, so each row reports its own bean. The window
            // stays open.
            row.setOnClickListener(v -> {
                if (lisenter != null) {
                    lisenter.select(label);
                }
            });
            list.addView(row);
        }
    }

    public void setLisenter(LabelLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
