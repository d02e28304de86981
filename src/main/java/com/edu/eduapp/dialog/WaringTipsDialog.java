/*
 * Reuses the dialog_waring layout of the two-button warning but removes its cancel button, leaving
 * confirm as the only control. Confirm dismisses and then calls the ok listener if one is set. The
 * text comes from the "text" argument, as in the two-button version.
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
 * A notice with one OK button: argument "text"; OK closes the dialog and runs the ok listener.
 * It cannot be cancelled, so the caller always hears the OK.
 */
public class WaringTipsDialog extends DialogFragment {
    public interface OkLisenter {
        void onClick();
    }

    private OkLisenter okLisenter;

    public void setOkLisenter(OkLisenter okLisenter) {
        this.okLisenter = okLisenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setCancelable(false) blocks both the back key and touches outside, so only the confirm
        // button or code can close the dialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_waring, container, false);
        if (getArguments() != null) {
            ((TextView) view.findViewById(R.id.text)).setText(getArguments().getString("text"));
        }
        // GONE rather than INVISIBLE, so the hidden cancel button takes no space and confirm lays
        // out alone.
        view.findViewById(R.id.cancel).setVisibility(View.GONE);
        view.findViewById(R.id.define).setOnClickListener(v -> {
            dismiss();
            if (okLisenter != null) {
                okLisenter.onClick();
            }
        });
        return view;
    }
}
