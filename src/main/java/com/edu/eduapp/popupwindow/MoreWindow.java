/*
 * Shows a post's option menu below an anchor and fills its rows according to whether the signed-in
 * user wrote the post. Rows are built in the constructor through addOption. Delete and report both
 * go through one AlumniPresenter made for this window. Delete goes through a NoTitleDialog and
 * then the presenter. The report row swaps the menu's rows in place for the reasons the presenter
 * returns.
 */
package com.edu.eduapp.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.edu.eduapp.R;
import com.edu.eduapp.dialog.NoTitleDialog;
import com.edu.eduapp.function.homepage.alumni.AlumniPresenter;
import com.edu.eduapp.http.bean.AlumniListBean;
import com.edu.eduapp.http.bean.DeleteDyBody;
import com.edu.eduapp.http.bean.ReportBean;
import com.edu.eduapp.http.bean.ReportBody;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

/**
 * A post's "more" menu. On one's own post: delete, after a confirm dialog on the given
 * FragmentManager; the listener then gets the number the server answers. On another's post:
 * report, then one of the server's report reasons.
 */
public class MoreWindow extends PopupWindow {
    public interface Lisenter {
        void delete(int number);
    }

    private final Activity activity;
    private final AlumniListBean bean;
    private final AlumniPresenter presenter;
    private final LinearLayout options;
    private Lisenter lisenter;

    public MoreWindow(Activity activity, AlumniListBean bean, FragmentManager manager) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_alumni_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.bean = bean;
        presenter = new AlumniPresenter(activity);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        options = getContentView().findViewById(R.id.options);
        // Ownership compares the stored userId string with the post's user id turned into a
        // string, so a stored "42" matches a post whose id is 42.
        if (UserSPUtil.getString(activity, "userId").equals(String.valueOf(bean.getUserId()))) {
            addOption(activity.getString(R.string.edu_delete), v -> {
                // The menu is dismissed before the dialog opens, so only the confirm dialog stays
                // on screen. Its right button calls delete.
                dismiss();
                NoTitleDialog dialog = new NoTitleDialog();
                Bundle args = new Bundle();
                args.putString("text", activity.getString(R.string.edu_alumni_delete_sure));
                dialog.setArguments(args);
                dialog.setRightLisenter(this::delete);
                dialog.show(manager, "delete");
            });
        } else {
            // The report row does not close the menu. When the reasons arrive, every row, cancel
            // included, is removed and one row per reason is added. An empty reason list leaves
            // the menu with no rows.
            addOption(activity.getString(R.string.edu_alumni_report), v -> presenter.getReportReason(list -> {
                options.removeAllViews();
                for (ReportBean reason : list) {
                    addOption(reason.getContent(), r -> report(reason));
                }
            }));
        }
        // Cancel is added last, so it sits below the delete or report row.
        addOption(activity.getString(R.string.cancel), v -> dismiss());
    }

    /**
     * Rows are inflated from item_pop_alumni into options without attaching, so they take that
     * container's layout params. They are then added in call order.
     */
    private void addOption(String text, View.OnClickListener click) {
        TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_pop_alumni, options, false);
        row.setText(text);
        row.setOnClickListener(click);
        options.addView(row);
    }

    /**
     * Type 1 is the value used here for posts. ReportPopouWindow sends 2 for comments. The action
     * id is the post's id as a string.
     */
    private void delete() {
        DeleteDyBody body = new DeleteDyBody();
        body.setUserId(UserSPUtil.getString(activity, "userId"));
        body.setActionId(String.valueOf(bean.getId()));
        body.setType(1);
        // Whatever number the presenter reports is passed on unchanged. The listener is read when
        // the answer arrives, so it may be set after construction.
        presenter.deleteDy(body, number -> {
            if (lisenter != null) {
                lisenter.delete(number);
            }
        });
    }

    /**
     * Dismisses first, then sends the report with the chosen reason's id.
     */
    private void report(ReportBean reason) {
        dismiss();
        ReportBody body = new ReportBody();
        body.setUserId(UserSPUtil.getString(activity, "userId"));
        body.setActionId(String.valueOf(bean.getId()));
        body.setType(1);
        body.setReasonId(String.valueOf(reason.getId()));
        // On success a fixed text is shown, otherwise the server's message.
        presenter.report((success, msg) -> ToastUtil.show(success ? activity.getString(R.string.edu_alumni_report_success) : msg), body);
    }

    public void setLisenter(Lisenter lisenter) {
        this.lisenter = lisenter;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
