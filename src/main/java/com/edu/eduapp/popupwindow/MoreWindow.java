package com.edu.eduapp.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;

import com.edu.eduapp.http.bean.AlumniListBean;

/**
 * A post's "more" menu (delete or report). The feed part of the alumni issue writes its entries;
 * until then it opens empty.
 */
public class MoreWindow extends PopupWindow {
    public interface Lisenter {
        void delete(int number);
    }

    private final Activity activity;

    public MoreWindow(Activity activity, AlumniListBean bean, FragmentManager manager) {
        super(new View(activity));
        this.activity = activity;
    }

    public void setLisenter(Lisenter lisenter) {
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
