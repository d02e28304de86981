package com.edu.eduapp.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.edu.eduapp.http.bean.CommentList;

/**
 * A comment's menu (delete or report). The feed part of the alumni issue writes its entries; until
 * then it opens empty.
 */
public class ReportPopouWindow extends PopupWindow {
    public interface deleteLisenter {
        void popDeleteComment(int count);
    }

    public ReportPopouWindow(Context context, CommentList comment) {
        super(new View(context));
    }

    public void setLisenter(deleteLisenter lisenter) {
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
