package com.edu.eduapp.popupwindow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.edu.eduapp.R;

/**
 * A comment input (argument "hint"): "send" hands over the text that is not blank and closes;
 * the input view is reported once laid out. (The least the post rows need: the feed part of the
 * alumni issue writes the full input.)
 */
public class EditTextPop extends DialogFragment {
    public interface OnClickLisenter {
        void sendMessage(String content);

        void getInputView(View inputView);
    }

    private OnClickLisenter lisenter;

    public void setOnClickLisenter(OnClickLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alumni_pop_input, container, false);
        EditText input = view.findViewById(R.id.content);
        if (getArguments() != null) {
            input.setHint(getArguments().getString("hint"));
        }
        input.post(() -> {
            if (lisenter != null) {
                lisenter.getInputView(input);
            }
        });
        view.findViewById(R.id.send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!TextUtils.isEmpty(text) && lisenter != null) {
                lisenter.sendMessage(text);
                dismiss();
            }
        });
        return view;
    }
}
