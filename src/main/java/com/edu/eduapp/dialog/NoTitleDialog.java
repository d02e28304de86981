/*
 * Builds the view from its arguments and wires both buttons the same way: dismiss, then call that
 * side's listener if one is set. The listeners are plain fields, not arguments, so a dialog
 * instance the system recreates has none and its buttons only close it.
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

/**
 * A question without a title: argument "text", a cancel and a confirm button (texts "left" and
 * "right" when given); each closes the dialog and runs its listener, if set.
 */
public class NoTitleDialog extends DialogFragment {
    public interface RightLisenter {
        void onClick();
    }

    public interface LeftLisenter {
        void onClick();
    }

    private RightLisenter rightLisenter;
    private LeftLisenter leftLisenter;

    public void setRightLisenter(RightLisenter rightLisenter) {
        this.rightLisenter = rightLisenter;
    }

    public void setLeftLisenter(LeftLisenter leftLisenter) {
        this.leftLisenter = leftLisenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_no_title, container, false);
        // Without arguments, the layout's own texts stay.
        if (getArguments() != null) {
            ((TextView) view.findViewById(R.id.text)).setText(getArguments().getString("text"));
            // Only a non-null "left" or "right" replaces a button's text; an empty string still
            // replaces it and leaves the button blank.
            if (getArguments().getString("left") != null) {
                ((TextView) view.findViewById(R.id.cancel)).setText(getArguments().getString("left"));
            }
            if (getArguments().getString("right") != null) {
                ((TextView) view.findViewById(R.id.define)).setText(getArguments().getString("right"));
            }
        }
        // With no listener set, each button just closes the dialog.
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
            if (leftLisenter != null) {
                leftLisenter.onClick();
            }
        });
        view.findViewById(R.id.define).setOnClickListener(v -> {
            dismiss();
            if (rightLisenter != null) {
                rightLisenter.onClick();
            }
        });
        return view;
    }
}
