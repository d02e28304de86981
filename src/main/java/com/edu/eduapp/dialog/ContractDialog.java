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
 * An agreement: argument "content" is its text. With "mandatory" true it must be answered (agree
 * or disagree, no back); otherwise it is for reading and has only the agree button. Agree closes
 * the dialog and runs the click listener.
 */
public class ContractDialog extends DialogFragment {
    public interface OnClickLisenter {
        void onClick();
    }

    private OnClickLisenter onClickLisenter;

    public void setOnClickLisenter(OnClickLisenter onClickLisenter) {
        this.onClickLisenter = onClickLisenter;
    }

    private boolean mandatory() {
        // No arguments, or no "mandatory" key, means a reading-only agreement.
        return getArguments() != null && getArguments().getBoolean("mandatory");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When mandatory, back and outside taps no longer close it.
        setCancelable(!mandatory());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_contract, container, false);
        if (getArguments() != null) {
            ((TextView) view.findViewById(R.id.text)).setText(getArguments().getString("content"));
        }
        View cancel = view.findViewById(R.id.cancel);
        // Disagree exists only in the mandatory case, and it closes the dialog without calling the
        // listener.
        cancel.setVisibility(mandatory() ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> dismiss());
        view.findViewById(R.id.define).setOnClickListener(v -> {
            // Closed first; the listener runs only on agree.
            dismiss();
            if (onClickLisenter != null) {
                onClickLisenter.onClick();
            }
        });
        return view;
    }
}
