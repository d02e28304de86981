package com.edu.eduapp.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.edu.eduapp.R;

/**
 * 加载框: a spinner with a line of text. Arguments: "OnTouch" (boolean) lets a touch outside
 * close it; "content" (String) replaces the default text.
 */
public class LoadingDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edu_dialog_loading, container, false);
        Bundle args = getArguments();
        if (args != null) {
            // getDialog() is null when this is used as a plain fragment, and then the
            // outside-touch setting is skipped.
            if (getDialog() != null) {
                // A missing "OnTouch" reads as false, so touches outside do not close it.
                getDialog().setCanceledOnTouchOutside(args.getBoolean("OnTouch"));
            }
            String content = args.getString("content");
            // Null or empty content keeps the layout's own text.
            if (!TextUtils.isEmpty(content)) {
                ((TextView) view.findViewById(R.id.loadingText)).setText(content);
            }
        }
        return view;
    }
}
