/*
 * Shows a one-item menu for a comment. The inflated layout root is itself the single TextView. Its
 * text and click depend on whether the signed-in user wrote the comment. Both actions build a
 * request body with type 2 and send it through an AlumniPresenter. Each action closes the window
 * as soon as the request is sent.
 */
package com.edu.eduapp.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.function.homepage.alumni.AlumniPresenter;
import com.edu.eduapp.http.bean.CommentList;
import com.edu.eduapp.http.bean.DeleteDyBody;
import com.edu.eduapp.http.bean.ReportBody;
import com.edu.eduapp.utils.ToastUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

/**
 * A comment's menu (only its id and author are read): one's own comment can be deleted, another's
 * reported. After a delete the listener gets the post's new comment count.
 */
public class ReportPopouWindow extends PopupWindow {
    public interface deleteLisenter {
        void popDeleteComment(int count);
    }

    private deleteLisenter lisenter;

    public ReportPopouWindow(Context context, CommentList comment) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_comment_operate, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets the outside-touchable and focusable settings close the window
        // when the user touches elsewhere.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        AlumniPresenter presenter = new AlumniPresenter(context);
        String userId = UserSPUtil.getString(context, "userId");
        // The cast holds only while pop_comment_operate has a TextView as its root.
        TextView operate = (TextView) getContentView();
        // Ownership compares the stored userId with the comment author's id in string form.
        if (userId.equals(String.valueOf(comment.getCommentUserId()))) {
            operate.setText(R.string.edu_alumni_delete_comment);
            operate.setOnClickListener(v -> {
                DeleteDyBody body = new DeleteDyBody();
                body.setUserId(userId);
                body.setActionId(String.valueOf(comment.getId()));
                body.setType(2);
                // The count arrives after the window is already dismissed. The callback still
                // reaches the listener through the field.
                presenter.deleteDy(body, count -> {
                    if (lisenter != null) {
                        lisenter.popDeleteComment(count);
                    }
                });
                // Runs right after the request is queued, without waiting for the reply.
                dismiss();
            });
        } else {
            operate.setText(R.string.edu_alumni_report_comment);
            operate.setOnClickListener(v -> {
                ReportBody body = new ReportBody();
                body.setUserId(userId);
                body.setActionId(String.valueOf(comment.getId()));
                body.setType(2);
                // Success shows the fixed "reported" text, and failure shows the server's message.
                presenter.report((success, msg) -> {
                    if (success) ToastUtil.show(R.string.edu_alumni_reported);
                    else ToastUtil.show(msg);
                }, body);
                dismiss();
            });
        }
    }

    /**
     * Can be set after construction, because the delete callback reads the field when it fires.
     */
    public void setLisenter(deleteLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
