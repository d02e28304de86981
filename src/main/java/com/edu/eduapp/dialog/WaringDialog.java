/*
 * A two-button confirm dialog whose message comes from the fragment arguments. Callers put the
 * text in a Bundle under "text", set it with setArguments and set the right listener before
 * showing the dialog. The listener field is not saved, so after recreation confirm only closes the
 * dialog.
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
 * A warning asking to go on: argument "text", a cancel and a confirm button; confirm closes the
 * dialog and runs the right listener.
 */
public class WaringDialog extends DialogFragment {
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
        View view = inflater.inflate(R.layout.dialog_waring, container, false);
        // Without arguments the layout's own text stays. A Bundle without "text" sets null, which
        // a TextView shows as empty.
        if (getArguments() != null) {
            ((TextView) view.findViewById(R.id.text)).setText(getArguments().getString("text"));
        }
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        // The define button is the confirm button: it dismisses first, then calls the listener
        // only if one was set.
        view.findViewById(R.id.define).setOnClickListener(v -> {
            dismiss();
            if (rightLisenter != null) {
                rightLisenter.onClick();
            }
        });
        return view;
    }
}
