package com.edu.eduapp.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.edu.eduapp.R;

/**
 * Asks why people should join a group whose owner approves invitations: argument "text" is the
 * question; a tap on cancel or define goes to the listener with the reason's EditText, and the
 * listener decides whether the dialog closes.
 */
public class InviteReasonDialog extends DialogFragment {
    public interface Listener {
        void onClick(View v, EditText text);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invite_reason, container, false);
        if (getArguments() != null) {
            ((TextView) view.findViewById(R.id.text)).setText(getArguments().getString("text"));
        }
        EditText reason = view.findViewById(R.id.et_reason);
        // One handler serves both buttons: the listener tells them apart by v.getId() and reads
        // the reason from the EditText.
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onClick(v, reason);
            }
        };
        // Neither button closes the dialog; the listener must dismiss it.
        view.findViewById(R.id.cancel).setOnClickListener(click);
        view.findViewById(R.id.define).setOnClickListener(click);
        return view;
    }
}
