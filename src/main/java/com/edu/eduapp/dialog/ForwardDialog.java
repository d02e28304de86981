/*
 * Reads its three arguments once, when the view is built, and leaves the action to the listener.
 * Cancel only closes the dialog. Define closes it and then calls the listener, if one is set.
 */
package com.edu.eduapp.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.edu.eduapp.R;
import com.edu.eduapp.xmpp.xmpp.helper.AvatarHelper;

/**
 * Asks whether to send to one contact: arguments "title" (the question), "imId" (whose avatar is
 * shown) and "text" (the name); confirm runs the right listener and closes the dialog.
 */
public class ForwardDialog extends DialogFragment {
    public interface RightLisenter {
        void onClick();
    }

    private RightLisenter rightLisenter;

    public void setRightLisenter(RightLisenter rightLisenter) {
        this.rightLisenter = rightLisenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_forward, container, false);
        // With no arguments an empty Bundle is used instead, so each getString returns null and
        // the views receive null rather than the code throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.tv_name)).setText(args.getString("text"));
        AvatarHelper.getInstance().displayAvatar(args.getString("imId"), view.findViewById(R.id.iv_head));
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.define).setOnClickListener(v -> {
            // dismiss only asks the dialog to close, so the listener still runs in this same tap.
            dismiss();
            if (rightLisenter != null) {
                rightLisenter.onClick();
            }
        });
        return view;
    }
}
